package com.zaldenix.kkdapp.http.entity;

/**
 * A bank card of the user (HomePageData.cardList).
 */
public class HomePageDataList {
	private String cardId;
	private String cardNo;

	public String getCardId() {
		return cardId;
	}

	public String getCardNo() {
		return cardNo;
	}
}
