package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the happy coin records, with the coin count and the shop links.
 */
public class MyHappyCoinData {
	private int coinCount;
	private int buyCoinFlag;
	private String coinShopUrl;
	private String coinMisUrl;
	private int pageNO;
	private int pageCount;
	private List<MyHappyCoinDataItem> dataList;

	public int getCoinCount() {
		return coinCount;
	}

	public int getBuyCoinFlag() {
		return buyCoinFlag;
	}

	public String getCoinShopUrl() {
		return coinShopUrl;
	}

	public String getCoinMisUrl() {
		return coinMisUrl;
	}

	public int getPageNO() {
		return pageNO;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<MyHappyCoinDataItem> getDataList() {
		return dataList;
	}
}
