package com.zaldenix.kkdapp.http.entity;

/**
 * One record of the current account.
 */
public class EverydayDealData1 {
	private String summary;
	private String createTime;
	private String amount; // formatted
	private int type; // -1 money out; 1 and 2 money in

	public String getSummary() {
		return summary;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getAmount() {
		return amount;
	}

	public int getType() {
		return type;
	}
}
