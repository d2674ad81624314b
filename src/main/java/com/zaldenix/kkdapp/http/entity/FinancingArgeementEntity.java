package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the contracts of a financial plan.
 */
public class FinancingArgeementEntity {
	private int pageNO;
	private int pageCount;
	private List<FinancingArgeementEntityItem> contracts;

	public int getPageNO() {
		return pageNO;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<FinancingArgeementEntityItem> getContracts() {
		return contracts;
	}
}
