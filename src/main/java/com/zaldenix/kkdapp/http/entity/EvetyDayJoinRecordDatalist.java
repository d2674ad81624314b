package com.zaldenix.kkdapp.http.entity;

/**
 * One join of the current product. amount in cents.
 */
public class EvetyDayJoinRecordDatalist {
	private String customerName;
	private long amount;
	private String createTime;
	private String imageUrl;

	public String getCustomerName() {
		return customerName;
	}

	public long getAmount() {
		return amount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
