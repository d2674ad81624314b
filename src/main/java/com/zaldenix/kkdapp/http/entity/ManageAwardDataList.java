/*
 * Holds one award-plan bid row: title, period, period progress, loan date and amounts. Every
 * field, amounts included, is a String that is stored and returned unchanged, so any numeric
 * parsing or formatting happens outside this class.
 */
package com.zaldenix.kkdapp.http.entity;

public class ManageAwardDataList {
	private String bidTitle;			//标的名
	private String bidPeriod;			//期限
	private String bidPeriodDesc;		//期数/总期数
	private String loansTime;			//放款日期
	/**
	 * Both amounts are text. Compared as strings, 900 sorts after 10000, so they must be converted
	 * to numbers before ordering or summing.
	 */
	private String amount;				//计划投资金额
	private String bidAmount;			//能购买标的金额
	public String getBidTitle() {
		return bidTitle;
	}
	public void setBidTitle(String bidTitle) {
		this.bidTitle = bidTitle;
	}
	public String getBidPeriod() {
		return bidPeriod;
	}
	public void setBidPeriod(String bidPeriod) {
		this.bidPeriod = bidPeriod;
	}
	public String getBidPeriodDesc() {
		return bidPeriodDesc;
	}
	public void setBidPeriodDesc(String bidPeriodDesc) {
		this.bidPeriodDesc = bidPeriodDesc;
	}
	public String getLoansTime() {
		return loansTime;
	}
	public void setLoansTime(String loansTime) {
		this.loansTime = loansTime;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getBidAmount() {
		return bidAmount;
	}
	public void setBidAmount(String bidAmount) {
		this.bidAmount = bidAmount;
	}
	
}
