package com.zaldenix.kkdapp.http.entity;

/**
 * A bank the platform supports, with its limits (supported banks list).
 * click is the selection flag of the list; it is not sent by the server.
 */
public class CardItem {
	private String bankName;
	private String imageUrl;
	private String limitEach;
	private String limitDay;
	private String bindCardStatus; // "0" when the bank can not be bound
	private String dStatus; // "0" when the bank can not take payments
	private boolean click;

	public String getBankName() {
		return bankName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLimitEach() {
		return limitEach;
	}

	public String getLimitDay() {
		return limitDay;
	}

	public String getBindCardStatus() {
		return bindCardStatus;
	}

	public String getdStatus() {
		return dStatus;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
