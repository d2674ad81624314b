package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the joins of the current product.
 */
public class EvetyDayJoinRecordData {
	private int pageNO;
	private int pageCount;
	private List<EvetyDayJoinRecordDatalist> dataList;

	public int getPageNO() {
		return pageNO;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<EvetyDayJoinRecordDatalist> getDataList() {
		return dataList;
	}
}
