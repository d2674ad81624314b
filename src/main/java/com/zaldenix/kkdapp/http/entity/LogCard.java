package com.zaldenix.kkdapp.http.entity;

/**
 * The default bank card of the user (LoginData.defaultCard).
 */
public class LogCard {
	private String cardId;
	private String cardNo;

	public String getCardId() {
		return cardId;
	}

	public String getCardNo() {
		return cardNo;
	}
}
