package com.zaldenix.kkdapp.http.entity;

/**
 * One happy coin exchange. The app lists these without reading keys of its own.
 */
public class ExchangeRecordItem {
	private String desc;
	private String coinCount;
	private String createTime;

	public String getDesc() {
		return desc;
	}

	public String getCoinCount() {
		return coinCount;
	}

	public String getCreateTime() {
		return createTime;
	}
}
