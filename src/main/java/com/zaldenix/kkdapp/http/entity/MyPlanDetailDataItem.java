/*
 * Holds one period's bill inside a plan's billList: its number, date text, expected and actual
 * repayment amounts and a status code, with pass-through accessors and a toString that prints all
 * five fields.
 */
package com.zaldenix.kkdapp.http.entity;

public class MyPlanDetailDataItem {
	// 还款期数
	private int billNo;
	// 账单日期
	private String billDateStr;
	// 预期本息额
	private long expectRepay;
	// 实际还款额
	private long actualRepay;
	// 状态
	private int status; // 3:已还款 1.已计息
	public int getBillNo() {
		return billNo;
	}
	public void setBillNo(int billNo) {
		this.billNo = billNo;
	}
	public String getBillDateStr() {
		return billDateStr;
	}
	public void setBillDateStr(String billDateStr) {
		this.billDateStr = billDateStr;
	}
	public long getExpectRepay() {
		return expectRepay;
	}
	public void setExpectRepay(long expectRepay) {
		this.expectRepay = expectRepay;
	}
	public long getActualRepay() {
		return actualRepay;
	}
	public void setActualRepay(long actualRepay) {
		this.actualRepay = actualRepay;
	}
	/**
	 * The default 0 matches neither code in the field note, so an item whose status was never set
	 * reads as neither paid nor accruing.
	 */
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	@Override
	public String toString() {
		return "MyPlanDetailDataItem [billNo=" + billNo + ", billDateStr="
				+ billDateStr + ", expectRepay=" + expectRepay
				+ ", actualRepay=" + actualRepay + ", status=" + status + "]";
	}
	
}
