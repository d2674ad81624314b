package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the happy coin records, with the coin count.
 */
public class HappyBiDetailData {
	private int coinCount;
	private int pageSize;
	private int totalCount;
	private List<HappyBiDetailDataItem> dataList;

	public int getCoinCount() {
		return coinCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<HappyBiDetailDataItem> getDataList() {
		return dataList;
	}
}
