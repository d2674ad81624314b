package com.zaldenix.kkdapp.http.entity;

/**
 * One experience gold record. amount is signed text, e.g. "+100".
 */
public class ExperienceGoldDetailDataItem {
	private String tradeDesc;
	private String createTime;
	private String amount;

	public String getTradeDesc() {
		return tradeDesc;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getAmount() {
		return amount;
	}
}
