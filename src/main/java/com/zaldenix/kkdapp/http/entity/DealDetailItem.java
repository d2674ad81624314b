package com.zaldenix.kkdapp.http.entity;

/**
 * One fund flow record. createTime is "yyyy-MM-dd HH:mm:ss".
 * Headers of the grouped list are also DealDetailItems that carry just the date.
 */
public class DealDetailItem {
	private String summary;
	private String createTime;
	private double amount; // in yuan
	private int type; // 0 out, 1 in
	private int status;
	private String tradeType; // trade code, e.g. "3004"
	private String ext;
	private String parts; // creditor shares

	public String getSummary() {
		return summary;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public double getAmount() {
		return amount;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public String getTradeType() {
		return tradeType;
	}

	public String getExt() {
		return ext;
	}

	public String getParts() {
		return parts;
	}
}
