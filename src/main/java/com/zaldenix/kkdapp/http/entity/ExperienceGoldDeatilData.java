package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the experience gold records, with the total.
 */
public class ExperienceGoldDeatilData {
	private String experAmount; // total, may have decimals
	private int pageSize;
	private int totalCount;
	private List<ExperienceGoldDetailDataItem> dataList;

	public String getExperAmount() {
		return experAmount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<ExperienceGoldDetailDataItem> getDataList() {
		return dataList;
	}
}
