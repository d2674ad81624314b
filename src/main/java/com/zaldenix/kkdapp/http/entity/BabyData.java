package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the bid list (all bids of a product type).
 */
public class BabyData {
	private int pageNO;
	private int pageCount;
	private List<HomeTender> data;

	public int getPageNO() {
		return pageNO;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<HomeTender> getData() {
		return data;
	}
}
