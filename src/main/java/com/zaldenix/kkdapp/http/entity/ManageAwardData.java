/*
 * Carries one page of management awards with its page number and page count, read through getters
 * only.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the management awards.
 */
public class ManageAwardData {
	private int pageNO;
	private int pageCount;
	private List<ManageAwardDataList> dataList;

	public int getPageNO() {
		return pageNO;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<ManageAwardDataList> getDataList() {
		return dataList;
	}
}
