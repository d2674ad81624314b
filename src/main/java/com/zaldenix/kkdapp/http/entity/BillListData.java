package com.zaldenix.kkdapp.http.entity;

/**
 * One repayment of a held debt (RegularDebtDetailsData.billList).
 */
public class BillListData {
	private int bill_num; // instalment number
	private String date;
	private double total; // expected, in yuan
	private double income; // received, in yuan
	private String desc;
	private int payment_status; // 0 not paid, 1 repaid, 2 repaid early
	private int type; // 1 when part of it was transferred
	private int transParts;
	private long transAmount; // in cents
	private String income_compensate;
	private String interest_days;

	public int getBill_num() {
		return bill_num;
	}

	public String getDate() {
		return date;
	}

	public double getTotal() {
		return total;
	}

	public double getIncome() {
		return income;
	}

	public String getDesc() {
		return desc;
	}

	public int getPayment_status() {
		return payment_status;
	}

	public int getType() {
		return type;
	}

	public int getTransParts() {
		return transParts;
	}

	public long getTransAmount() {
		return transAmount;
	}

	public String getIncome_compensate() {
		return income_compensate;
	}

	public String getInterest_days() {
		return interest_days;
	}
}
