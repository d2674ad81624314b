package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the happy coin exchange records.
 */
public class ExchangeRecordData {
	private int pageSize;
	private int totalCount;
	private List<ExchangeRecordItem> dataList;

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<ExchangeRecordItem> getDataList() {
		return dataList;
	}
}
