package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the fund flow of the account, with the balance.
 */
public class DealDetailData {
	private float balance; // in yuan
	private int pageNO;
	private int pageCount;
	private List<DealDetailItem> data1;

	public float getBalance() {
		return balance;
	}

	public int getPageNO() {
		return pageNO;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<DealDetailItem> getData1() {
		return data1;
	}
}
