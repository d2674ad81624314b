/*
 * Holds one bill record as plain fields, each with a getter and a setter, and has no other logic.
 * Every field keeps the Java default until its setter runs: 0 for numbers, and null for desc,
 * billType and repayDate. Each setter replaces the value without checking it. The keys in the
 * class comment match the field names, except billNum, which the comment does not list.
 */
package com.zaldenix.kkdapp.http.entity;

public class BillListBean {

	/**
	 * bidType : 1 bidType=1 黄标；2 短期灵活宝（车易贷）；3 长期灵活宝（房易贷）；4 速盈-月盈；5 定期宝；6 债权
	 * interest : 0 principal : 0 actualRepay : 0 serviceCharge : 0
	 * penaltyInteret : 0 overheadCharges : 0 paymentStatus : 0 total : 0
	 * shouldpayDate : 0 repayDate : null desc : null type : 0 transParts : 0
	 * transAmount : 0 billType : 散标 billDate : 0
	 */

	private int billNum;
	/**
	 * The money fields from interest through total are int, so they cannot hold values above
	 * Integer.MAX_VALUE. The two date fields below use long instead.
	 */
	private int interest;
	private int principal;
	private int actualRepay;
	private int serviceCharge;
	private int penaltyInteret;
	private int overheadCharges;
	private int paymentStatus;
	private int total;
	/**
	 * shouldpayDate is a primitive long and reads as 0 when unset, while repayDate is an Object
	 * that stays null, so code reading the two must handle absence differently.
	 */
	private long shouldpayDate;
	private Object repayDate;
	private String desc;
	private int type;
	private int transParts;
	private int transAmount;
	/**
	 * Any int is accepted here; the codes listed in the class comment are not checked against.
	 */
	private int bidType;
	/**
	 * billType is free text, unlike the int codes held in type and bidType.
	 */
	private String billType;
	private long billDate;

	public int getBillNum() {
		return billNum;
	}

	public void setBillNum(int billNum) {
		this.billNum = billNum;
	}

	public int getInterest() {
		return interest;
	}

	public void setInterest(int interest) {
		this.interest = interest;
	}

	public int getPrincipal() {
		return principal;
	}

	public void setPrincipal(int principal) {
		this.principal = principal;
	}

	public int getActualRepay() {
		return actualRepay;
	}

	public void setActualRepay(int actualRepay) {
		this.actualRepay = actualRepay;
	}

	public int getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(int serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public int getPenaltyInteret() {
		return penaltyInteret;
	}

	public void setPenaltyInteret(int penaltyInteret) {
		this.penaltyInteret = penaltyInteret;
	}

	public int getOverheadCharges() {
		return overheadCharges;
	}

	public void setOverheadCharges(int overheadCharges) {
		this.overheadCharges = overheadCharges;
	}

	public int getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(int paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public long getShouldpayDate() {
		return shouldpayDate;
	}

	public void setShouldpayDate(long shouldpayDate) {
		this.shouldpayDate = shouldpayDate;
	}

	/**
	 * Returns whatever object was stored, or null, so callers must check its type before treating
	 * it as a date.
	 */
	public Object getRepayDate() {
		return repayDate;
	}

	public void setRepayDate(Object repayDate) {
		this.repayDate = repayDate;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTransParts() {
		return transParts;
	}

	public void setTransParts(int transParts) {
		this.transParts = transParts;
	}

	public int getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(int transAmount) {
		this.transAmount = transAmount;
	}

	public int getBidType() {
		return bidType;
	}

	public void setBidType(int bidType) {
		this.bidType = bidType;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public long getBillDate() {
		return billDate;
	}

	public void setBillDate(long billDate) {
		this.billDate = billDate;
	}
}
