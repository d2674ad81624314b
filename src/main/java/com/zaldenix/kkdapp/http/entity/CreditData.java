package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the user's credit (borrow) records.
 */
public class CreditData {
	private long pageNO;
	private long pageCount;
	private List<CrediItem> data;

	public long getPageNO() {
		return pageNO;
	}

	public long getPageCount() {
		return pageCount;
	}

	public List<CrediItem> getData() {
		return data;
	}
}
