/*
 * Read-only holder with no setters or constructor. data stays null and pageCount zero until the
 * fields are set by reflection.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of repayment calendar entries.
 */
public class CalendarListData {
	private int pageCount;
	private List<CalendarListDataItem> data;

	public int getPageCount() {
		return pageCount;
	}

	public List<CalendarListDataItem> getData() {
		return data;
	}
}
