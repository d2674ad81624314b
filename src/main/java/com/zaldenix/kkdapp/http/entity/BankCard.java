package com.zaldenix.kkdapp.http.entity;

/**
 * The user's bank card as returned with the account info (AccountInfoRes.card).
 */
public class BankCard {
	private String bankName;
	private String cardNo; // full card number
	private String imageUrl; // bank logo
	private String bankStatus; // maintenance notice of the bank, empty when none
	private String czExt; // recharge limit text of the bank
	private String limit; // limit hints
	private String limit2;

	public String getBankName() {
		return bankName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getBankStatus() {
		return bankStatus;
	}

	public String getCzExt() {
		return czExt;
	}

	public String getLimit() {
		return limit;
	}

	public String getLimit2() {
		return limit2;
	}
}
