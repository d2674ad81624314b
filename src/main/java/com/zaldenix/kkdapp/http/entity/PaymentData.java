/*
 * Wraps a single PaymentBill, which stays null until setBill is called.
 */
package com.zaldenix.kkdapp.http.entity;

public class PaymentData {

	PaymentBill bill;

	public PaymentBill getBill() {
		return bill;
	}

	public void setBill(PaymentBill bill) {
		this.bill = bill;
	}
}
