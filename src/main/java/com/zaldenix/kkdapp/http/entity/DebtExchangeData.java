/*
 * Holds one set of debt transfer figures as plain fields, each with a getter and a setter; nothing
 * is computed or validated. Principal, rates, parts and the next bill time are integral types,
 * while currentValue and waitCollect are doubles, and remainTerm is already formatted text. Values
 * stay at 0 or null until set.
 */
package com.zaldenix.kkdapp.http.entity;

public class DebtExchangeData {
	/**
	 * perPrincipal : 1000000
	 * preYearRate : 1150
	 * bidTitle : TEST allowParts : 6 currentValue : 293.23
	 * remainTerm : 1月28天 waitCollect : 290.32 serviceFeeRatio : 0 docUrl :
	 * factorStep : 2 activityRate :1000  
	 */

	private long perPrincipal;
	private long preYearRate;
	private long curBillDate;//下一个还款日时间 毫秒值
	private String bidTitle;
	/**
	 * allowParts is a long, while factorStep and serviceFeeRatio are ints. None is range-checked,
	 * so a zero factorStep or allowParts reaches callers unchanged.
	 */
	private long allowParts;
	/**
	 * currentValue and waitCollect are doubles and may carry binary rounding, unlike the long
	 * fields around them.
	 */
	private double currentValue;
	private String remainTerm;
	private double waitCollect;
	private int serviceFeeRatio;
	private String docUrl;
	private int factorStep;
	/**
	 * Stored unscaled; this class performs no division, so the sample value 1000 reads back as
	 * 1000.
	 */
	private long activityRate; // 出让活动收益率,除以一万

	
	
	public long getCurBillDate() {
		return curBillDate;
	}

	public void setCurBillDate(long curBillDate) {
		this.curBillDate = curBillDate;
	}

	public long getPreYearRate() {
		return preYearRate;
	}

	public void setPreYearRate(long preYearRate) {
		this.preYearRate = preYearRate;
	}

	public long getActivityRate() {
		return activityRate;
	}

	public void setActivityRate(long activityRate) {
		this.activityRate = activityRate;
	}

	public long getPerPrincipal() {
		return perPrincipal;
	}

	public void setPerPrincipal(long perPrincipal) {
		this.perPrincipal = perPrincipal;
	}

	public String getDocUrl() {
		return docUrl;
	}

	public void setDocUrl(String docUrl) {
		this.docUrl = docUrl;
	}

	public int getFactorStep() {
		return factorStep;
	}

	public void setFactorStep(int factorStep) {
		this.factorStep = factorStep;
	}

	public String getBidTitle() {
		return bidTitle;
	}

	public void setBidTitle(String bidTitle) {
		this.bidTitle = bidTitle;
	}

	public long getAllowParts() {
		return allowParts;
	}

	public void setAllowParts(long allowParts) {
		this.allowParts = allowParts;
	}

	public double getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(double currentValue) {
		this.currentValue = currentValue;
	}

	public String getRemainTerm() {
		return remainTerm;
	}

	public void setRemainTerm(String remainTerm) {
		this.remainTerm = remainTerm;
	}

	public double getWaitCollect() {
		return waitCollect;
	}

	public void setWaitCollect(double waitCollect) {
		this.waitCollect = waitCollect;
	}

	public int getServiceFeeRatio() {
		return serviceFeeRatio;
	}

	public void setServiceFeeRatio(int serviceFeeRatio) {
		this.serviceFeeRatio = serviceFeeRatio;
	}
	
	
}
