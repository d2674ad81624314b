/*
 * Holds one page of tender detail: summary amounts as longs, paging values, an income total as a
 * String, and the rows as TenderDetailMapList objects. Only getters and setters exist, so nothing
 * checks that the row count fits pageSize or that totalCount matches the rows.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class TenderDetailData {
	
	private long interest;
	private long frozenAssets;
	private long dqAmount;
	private long totalCount;
	private long pageNO;
	private long pageSize;
	private String incomeSum;

	/**
	 * Stored and returned by reference and null until set, so callers should check it before
	 * iterating.
	 */
	private List<TenderDetailMapList> mapList;

	public long getInterest() {
		return interest;
	}

	public void setInterest(long interest) {
		this.interest = interest;
	}

	public long getFrozenAssets() {
		return frozenAssets;
	}

	public void setFrozenAssets(long frozenAssets) {
		this.frozenAssets = frozenAssets;
	}

	public long getDqAmount() {
		return dqAmount;
	}

	public void setDqAmount(long dqAmount) {
		this.dqAmount = dqAmount;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public long getPageNO() {
		return pageNO;
	}

	public void setPageNO(long pageNO) {
		this.pageNO = pageNO;
	}

	public long getPageSize() {
		return pageSize;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	public List<TenderDetailMapList> getMapList() {
		return mapList;
	}

	public void setMapList(List<TenderDetailMapList> mapList) {
		this.mapList = mapList;
	}

	public String getIncomeSum() {
		return incomeSum;
	}

	public void setIncomeSum(String incomeSum) {
		this.incomeSum = incomeSum;
	}

}
