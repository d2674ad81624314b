/*
 * Wraps a list of month entries; the list is null until set and is kept as passed, not copied.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class CalendarData {

	private List<CalendarMonthItem> dataList;

	public List<CalendarMonthItem> getDataList() {
		return dataList;
	}

	public void setDataList(List<CalendarMonthItem> dataList) {
		this.dataList = dataList;
	}
	
	
	
}
