/*
 * Carries one plan order's ids, rates, amount, timing, period and status as plain fields, with a
 * getter and setter for each, plus a toString that prints all fourteen fields. No field is
 * computed from another. Values that describe the same thing, such as the raw time and its date
 * string, therefore stay in step only if the caller sets both.
 */
package com.zaldenix.kkdapp.http.entity;

public class MyPlanDataItem {

	private String orderId; // 订单id
	private String financeId; // 理财计划id
	private String title; // 计划标题
	/**
	 * Both rates are ints, so they hold whole numbers only, and the class applies no scale to
	 * them.
	 */
	private int preYearRate; // 预期年化收益
	private int activityRate; // 利率加息收益
	private long financeAmount; // 投资金额
	/**
	 * A raw long kept beside financeDateString; setting one never updates the other.
	 */
	private long financeTime; // 投资时间
	private String financeDateString;
	private String financeProgress; // 投资进度
	private String financePeriodType; // 存期类型 月、季
	private String financePeriodWeb; // 存期显示信息
	/**
	 * An int code kept beside the free-text financeStatusExplain; the class does not map one to
	 * the other, and an unset value reads as 0.
	 */
	private int financeStatus; // 计划状态
	private String financeStatusExplain; // 计划说明
	/**
	 * An int that reads 0 until set, the same as a real value of 0.
	 */
	private int closedTerm;// 封闭期（月）

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getFinanceId() {
		return financeId;
	}

	public void setFinanceId(String financeId) {
		this.financeId = financeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPreYearRate() {
		return preYearRate;
	}

	public void setPreYearRate(int preYearRate) {
		this.preYearRate = preYearRate;
	}

	public int getActivityRate() {
		return activityRate;
	}

	public void setActivityRate(int activityRate) {
		this.activityRate = activityRate;
	}

	public long getFinanceAmount() {
		return financeAmount;
	}

	public void setFinanceAmount(long financeAmount) {
		this.financeAmount = financeAmount;
	}

	public long getFinanceTime() {
		return financeTime;
	}

	public void setFinanceTime(long financeTime) {
		this.financeTime = financeTime;
	}

	public String getFinanceDateString() {
		return financeDateString;
	}

	public void setFinanceDateString(String financeDateString) {
		this.financeDateString = financeDateString;
	}

	public String getFinanceProgress() {
		return financeProgress;
	}

	public void setFinanceProgress(String financeProgress) {
		this.financeProgress = financeProgress;
	}

	public String getFinancePeriodType() {
		return financePeriodType;
	}

	public void setFinancePeriodType(String financePeriodType) {
		this.financePeriodType = financePeriodType;
	}

	public String getFinancePeriodWeb() {
		return financePeriodWeb;
	}

	public void setFinancePeriodWeb(String financePeriodWeb) {
		this.financePeriodWeb = financePeriodWeb;
	}

	public int getFinanceStatus() {
		return financeStatus;
	}

	public void setFinanceStatus(int financeStatus) {
		this.financeStatus = financeStatus;
	}

	public String getFinanceStatusExplain() {
		return financeStatusExplain;
	}

	public void setFinanceStatusExplain(String financeStatusExplain) {
		this.financeStatusExplain = financeStatusExplain;
	}

	public int getClosedTerm() {
		return closedTerm;
	}

	public void setClosedTerm(int closedTerm) {
		this.closedTerm = closedTerm;
	}

	@Override
	public String toString() {
		// Concatenates the fields in declaration order; null Strings print as null and numbers
		// print in decimal.
		return "MyPlanDataItem [orderId=" + orderId + ", financeId="
				+ financeId + ", title=" + title + ", preYearRate="
				+ preYearRate + ", activityRate=" + activityRate
				+ ", financeAmount=" + financeAmount + ", financeTime="
				+ financeTime + ", financeDateString=" + financeDateString
				+ ", financeProgress=" + financeProgress
				+ ", financePeriodType=" + financePeriodType
				+ ", financePeriodWeb=" + financePeriodWeb + ", financeStatus="
				+ financeStatus + ", financeStatusExplain="
				+ financeStatusExplain + ", closedTerm=" + closedTerm + "]";
	}

}
