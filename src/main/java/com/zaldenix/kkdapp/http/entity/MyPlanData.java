/*
 * Carries one page of the user's plans together with the finance amount and interest totals, all
 * kept as long values behind getters.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the user's financial plans, with the totals.
 */
public class MyPlanData {
	private long financeAmount;
	private long interest;
	/**
	 * Paging here uses page size and total count, not page number and page count as in other page
	 * classes.
	 */
	private long pageSize;
	private long totalCount;
	private List<MyPlanDataItem> records;

	public long getFinanceAmount() {
		return financeAmount;
	}

	public long getInterest() {
		return interest;
	}

	public long getPageSize() {
		return pageSize;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public List<MyPlanDataItem> getRecords() {
		return records;
	}
}
