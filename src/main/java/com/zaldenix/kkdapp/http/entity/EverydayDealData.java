package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the records of the current (yuebao) account, with its balance.
 */
public class EverydayDealData {
	private long yuebaoBalance; // in cents
	private int pageNO;
	private int pageCount;
	private List<EverydayDealData1> data1;

	public long getYuebaoBalance() {
		return yuebaoBalance;
	}

	public int getPageNO() {
		return pageNO;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<EverydayDealData1> getData1() {
		return data1;
	}
}
