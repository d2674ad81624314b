/*
 * Holds one month tab's label, reminder flag and paid and unpaid money; the only constructor takes
 * all four values, and init clears everything except the label.
 */
package com.zaldenix.kkdapp.http.entity;

public class MonthTabsItem {
	private String monthString;//月字符串：1月，2月，3月......
	private boolean haveTip;		//有无还款提醒
	private long paidMoney;
	private long unpaidMoney;
	
	public MonthTabsItem(String monthString, boolean haveTip, long paidMoney, long unpaidMoney){
		this.monthString = monthString;
		this.haveTip = haveTip;
		this.paidMoney = paidMoney;
		this.unpaidMoney = unpaidMoney;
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

	public String getMonthString() {
		return monthString;
	}
	public void setMonthString(String monthString) {
		this.monthString = monthString;
	}
	public boolean isHaveTip() {
		return haveTip;
	}
	public void setHaveTip(boolean haveTip) {
		this.haveTip = haveTip;
	}
	
	/**
	 * Resets the reminder flag and both money fields but keeps monthString. For example, an item
	 * built with true, 500 and 200 reads false, 0 and 0 afterwards under the same label.
	 */
	public void init(){
		haveTip = false;
		paidMoney = 0;
		unpaidMoney = 0;
	}
}
