package com.zaldenix.kkdapp.http.entity;

/**
 * Reply of the requests that open the bank depository pages: a message and the page html.
 */
public class NewOpenAccountData {
	private String desc;
	private OpenAccountPage data;

	public String getDesc() {
		return desc;
	}

	public OpenAccountPage getData() {
		return data;
	}

	/**
	 * The html to load, and whether the user already has a bound card (1) or not (0).
	 */
	public static class OpenAccountPage {
		private String html;
		private int isBoundBankCard;

		public String getHtml() {
			return html;
		}

		public int getIsBoundBankCard() {
			return isBoundBankCard;
		}
	}
}
