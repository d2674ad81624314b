package com.zaldenix.kkdapp.http.entity;

/**
 * One investment in a bid (ConditionData.poiList). amount in cents, createTime in ms.
 */
public class PoiList {
	private String customerName;
	private int amount;
	private long createTime;
	private String imageUrl;

	public String getCustomerName() {
		return customerName;
	}

	public int getAmount() {
		return amount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
