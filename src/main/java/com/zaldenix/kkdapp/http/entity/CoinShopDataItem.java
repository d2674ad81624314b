package com.zaldenix.kkdapp.http.entity;

/**
 * One item of the happy coin shop. Amounts are in cents.
 */
public class CoinShopDataItem {
	private int type; // 1 cash coupon, 2 rate coupon, 4 withdraw fee coupon
	private String desc;
	private int amount;
	private int coinCount; // coins it costs
	private int dayOver; // days valid after exchange
	private int lowestAmount; // lowest investment, in cents

	public int getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}

	public int getAmount() {
		return amount;
	}

	public int getCoinCount() {
		return coinCount;
	}

	public int getDayOver() {
		return dayOver;
	}

	public int getLowestAmount() {
		return lowestAmount;
	}
}
