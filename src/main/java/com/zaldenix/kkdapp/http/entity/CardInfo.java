package com.zaldenix.kkdapp.http.entity;

/**
 * Bank card summary inside AhData.
 */
public class CardInfo {
	private String cardNo;

	public String getCardNo() {
		return cardNo;
	}
}
