package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * The happy coin shop: the user's coins, the shop entry and the exchangeable items.
 */
public class CoinShopData {
	private int coinCount;
	private FindHappyShopData happyShop;
	private List<CoinShopDataItem> dataList;

	public int getCoinCount() {
		return coinCount;
	}

	public FindHappyShopData getHappyShop() {
		return happyShop;
	}

	public List<CoinShopDataItem> getDataList() {
		return dataList;
	}
}
