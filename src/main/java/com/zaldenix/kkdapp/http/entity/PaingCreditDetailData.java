/*
 * Holds the repayment overview of one credit: a long total, an unpaid-period count and the
 * per-bill PaingCreditDetailList entries. unpay_number is stored on its own and is not computed
 * from bills, and bills is null until set.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class PaingCreditDetailData {
	// 借款总额总金额
	private long totalPayMoney;
	// 未还期数
	private int unpay_number;
	// bill
	private List<PaingCreditDetailList> bills;

	public long getTotalPayMoney() {
		return totalPayMoney;
	}

	public void setTotalPayMoney(long totalPayMoney) {
		this.totalPayMoney = totalPayMoney;
	}

	public int getUnpay_number() {
		return unpay_number;
	}

	public void setUnpay_number(int unpay_number) {
		this.unpay_number = unpay_number;
	}

	public List<PaingCreditDetailList> getBills() {
		return bills;
	}

	public void setBills(List<PaingCreditDetailList> bills) {
		this.bills = bills;
	}

}
