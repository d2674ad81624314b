/*
 * Bundles a cumulative income total, a rank string and a nested IOSTotalIncome object; each is set
 * and read independently.
 */
package com.zaldenix.kkdapp.http.entity;

public class IncomeDetail {
	/**
	 * Per its comment the value is in fen, so 12345 means 123.45 yuan; divide by 100 only when
	 * displaying it.
	 */
	private long totalIncome; // 累计收益(以分为单位)
	private String myRank; // 我的排名
	private IOSTotalIncome iOSTotalIncome; // IOS我的累计收益

	public long getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(long totalIncome) {
		this.totalIncome = totalIncome;
	}

	public String getMyRank() {
		return myRank;
	}

	public void setMyRank(String myRank) {
		this.myRank = myRank;
	}

	public IOSTotalIncome getiOSTotalIncome() {
		return iOSTotalIncome;
	}

	public void setiOSTotalIncome(IOSTotalIncome iOSTotalIncome) {
		this.iOSTotalIncome = iOSTotalIncome;
	}

}
