package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the joins of a financial plan.
 */
public class FinancialPlanConditionConditionData {
	private int pageNo;
	private int totalPage;
	private List<FinancialPlan> records;

	public int getPageNo() {
		return pageNo;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public List<FinancialPlan> getRecords() {
		return records;
	}
}
