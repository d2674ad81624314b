/*
 * Holds two times, incomeTime and startInterest, as strings exactly as set, so any date arithmetic
 * on them needs parsing by the caller.
 */
package com.zaldenix.kkdapp.http.entity;

public class CurrentTenderSuccessEntity {

	/**
	 * incomeTime : 收益时间 startInterest :起息时间
	 */

	private String incomeTime;
	private String startInterest;

	public String getIncomeTime() {
		return incomeTime;
	}

	public void setIncomeTime(String incomeTime) {
		this.incomeTime = incomeTime;
	}

	public String getStartInterest() {
		return startInterest;
	}

	public void setStartInterest(String startInterest) {
		this.startInterest = startInterest;
	}

}
