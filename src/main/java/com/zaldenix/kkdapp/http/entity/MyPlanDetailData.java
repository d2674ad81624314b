/*
 * Carries the detail of one joined plan: identifiers, rates, amounts, timing, status texts and
 * agreement links, plus its per-period bills as MyPlanDetailDataItem objects. Every accessor
 * stores or returns its field as given, with no checks or conversions. Unset numeric fields read 0
 * and unset references read null. toString gives a one-line dump that nests each bill's own
 * toString.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class MyPlanDetailData {
	// 合同地址
	private String contractsDetailUrl;
	// 合同编号
	private String contractUrl;
	// 交易流水号
	private String orderId;
	// 标的编号
	private String financeId;
	// 标的名称
	private String title;
	// 基础利率
	private int preYearRate;
	// 活动利率
	private int activityRate;
	// 加入金额
	private long financeAmount;
	// 加入时间
	private long financeTime;
	// 加入时间
	private String financeDateString;
	// 到期还款
	private String financeProgress;
	// 剩余期限
	private int closedTerm;
	// 计息模式（即到期按月还款）
	private String financePeriodType;
	// 借款周期
	private String financePeriodWeb;
	// 借款状态
	private int financeStatus;
	// 还款状态
	private String financeStatusExplain;
	// 协议声明
	private String xyDesc;
	// 服务协议地址
	private String agreeloanUrl;
	// 计划协议内容
	private String financeDesc;
	// 计划-已还款
	private List<MyPlanDetailDataItem> billList;

	/**
	 * The two contract link fields are set and read here, but toString leaves both out, so a
	 * printed dump will not show them.
	 */
	public String getContractsDetailUrl() {
		return contractsDetailUrl;
	}

	public void setContractsDetailUrl(String contractsDetailUrl) {
		this.contractsDetailUrl = contractsDetailUrl;
	}

	public String getContractUrl() {
		return contractUrl;
	}

	public void setContractUrl(String contractUrl) {
		this.contractUrl = contractUrl;
	}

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

	/**
	 * Both rate fields are int, so a fractional value cannot be held; whatever scale the sender
	 * uses is kept unchanged.
	 */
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

	/**
	 * financeAmount is a long, like expectRepay and actualRepay on each bill, so plan and bill
	 * amounts can be compared without conversion when all are sent in one unit.
	 */
	public long getFinanceAmount() {
		return financeAmount;
	}

	public void setFinanceAmount(long financeAmount) {
		this.financeAmount = financeAmount;
	}

	/**
	 * financeTime is a long and financeDateString is a separate String; neither setter updates the
	 * other, so a caller changing the time must also set the matching text.
	 */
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

	public int getClosedTerm() {
		return closedTerm;
	}

	public void setClosedTerm(int closedTerm) {
		this.closedTerm = closedTerm;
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

	/**
	 * financeStatus is an int code and financeStatusExplain is a separate text; nothing here maps
	 * one to the other, so both must be set.
	 */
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

	public String getXyDesc() {
		return xyDesc;
	}

	public void setXyDesc(String xyDesc) {
		this.xyDesc = xyDesc;
	}

	public String getAgreeloanUrl() {
		return agreeloanUrl;
	}

	public void setAgreeloanUrl(String agreeloanUrl) {
		this.agreeloanUrl = agreeloanUrl;
	}

	public String getFinanceDesc() {
		return financeDesc;
	}

	public void setFinanceDesc(String financeDesc) {
		this.financeDesc = financeDesc;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show in this object;
	 * it is null until setBillList runs, so callers should check before iterating.
	 */
	public List<MyPlanDetailDataItem> getBillList() {
		return billList;
	}

	public void setBillList(List<MyPlanDetailDataItem> billList) {
		this.billList = billList;
	}

	@Override
	public String toString() {
		// Builds the text by plain concatenation: null fields print as "null", and billList prints
		// through List.toString, which calls each item's toString, e.g.
		// "billList=[MyPlanDetailDataItem [billNo=1, ...]]".
		return "MyPlanDetailData [orderId=" + orderId + ", financeId="
				+ financeId + ", title=" + title + ", preYearRate="
				+ preYearRate + ", activityRate=" + activityRate
				+ ", financeAmount=" + financeAmount + ", financeTime="
				+ financeTime + ", financeDateString=" + financeDateString
				+ ", financeProgress=" + financeProgress + ", closedTerm="
				+ closedTerm + ", financePeriodType=" + financePeriodType
				+ ", financePeriodWeb=" + financePeriodWeb + ", financeStatus="
				+ financeStatus + ", financeStatusExplain="
				+ financeStatusExplain + ", xyDesc=" + xyDesc
				+ ", agreeloanUrl=" + agreeloanUrl + ", financeDesc="
				+ financeDesc + ", billList=" + billList + "]";
	}

}
