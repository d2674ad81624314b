/*
 * Holds an announcement text and a long interval with plain accessors; NewMisTipsData has the same
 * two fields and adds a toString.
 */
package com.zaldenix.kkdapp.http.entity;

public class NewMisTips {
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

}
