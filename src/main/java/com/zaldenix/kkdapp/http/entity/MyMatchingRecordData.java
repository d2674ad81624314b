package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the debts matched to the user's plan.
 */
public class MyMatchingRecordData {
	private long pageNO;
	private long pageCount;
	private List<MyMatchingRecordDataItem> creditors;

	public long getPageNO() {
		return pageNO;
	}

	public long getPageCount() {
		return pageCount;
	}

	public List<MyMatchingRecordDataItem> getCreditors() {
		return creditors;
	}
}
