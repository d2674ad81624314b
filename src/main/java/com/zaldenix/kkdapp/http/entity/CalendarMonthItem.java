/*
 * Holds one calendar month: its year and month number, paid and unpaid money totals, and a per-day
 * income list. Values are stored as set. The month is not range-checked, and the two totals are
 * not recomputed from the day list.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class CalendarMonthItem {

	private int monthOfYear;
	private int year;
	private long paidMoney;
	private long unpaidMoney;
	private List<IncomeByDaysItem> incomeByDays;

	public int getMonthOfYear() {
		return monthOfYear;
	}

	public void setMonthOfYear(int monthOfYear) {
		this.monthOfYear = monthOfYear;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public long getPaidMoney() {
		return paidMoney;
	}

	public void setPaidMoney(long paidMoney) {
		this.paidMoney = paidMoney;
	}

	public long getUnpaidMoney() {
		return unpaidMoney;
	}

	public void setUnpaidMoney(long unpaidMoney) {
		this.unpaidMoney = unpaidMoney;
	}

	public List<IncomeByDaysItem> getIncomeByDays() {
		return incomeByDays;
	}

	public void setIncomeByDays(List<IncomeByDaysItem> incomeByDays) {
		this.incomeByDays = incomeByDays;
	}
	
}
