package com.zaldenix.kkdapp.http.entity;

/**
 * One bound bank card of the user (my bank cards list).
 */
public class BankMessage {
	private String cardId;
	private String bankName;
	private String cardNo; // full card number
	private String imageUrl; // bank logo
	private String appImageUrl; // bank logo for the card list
	private String limit; // limits separated by "@"
	private String limit2;

	public String getCardId() {
		return cardId;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getAppImageUrl() {
		return appImageUrl;
	}

	public String getLimit() {
		return limit;
	}

	public String getLimit2() {
		return limit2;
	}
}
