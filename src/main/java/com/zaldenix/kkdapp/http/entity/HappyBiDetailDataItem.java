package com.zaldenix.kkdapp.http.entity;

/**
 * One happy coin record. coinCount is signed text, e.g. "+10".
 */
public class HappyBiDetailDataItem {
	private String desc;
	private String createTime;
	private String coinCount;

	public String getDesc() {
		return desc;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCoinCount() {
		return coinCount;
	}
}
