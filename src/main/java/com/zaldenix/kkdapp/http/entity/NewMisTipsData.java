/*
 * Holds an announcement text and a long interval with plain accessors; it matches NewMisTips field
 * for field and adds a toString that prints both.
 */
package com.zaldenix.kkdapp.http.entity;

public class NewMisTipsData {
	// 公告信息
	private String newMisTips;
	// 间隔时间
	private long timeSpace;

	public String getNewMisTips() {
		return newMisTips;
	}

	public void setNewMisTips(String newMisTips) {
		this.newMisTips = newMisTips;
	}

	public long getTimeSpace() {
		return timeSpace;
	}

	public void setTimeSpace(long timeSpace) {
		this.timeSpace = timeSpace;
	}

	@Override
	public String toString() {
		return "NewMisTipsData [newMisTips=" + newMisTips
				+ ", timeSpace=" + timeSpace + "]";
	}

}
