package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the investors of a bid.
 */
public class ConditionData {
	private int pageNo;
	private int pageCount;
	private List<PoiList> poiList;

	public int getPageNo() {
		return pageNo;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<PoiList> getPoiList() {
		return poiList;
	}
}
