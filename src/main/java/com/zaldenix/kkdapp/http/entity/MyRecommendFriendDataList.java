/*
 * Describes one invited friend: id, names, head image link, join date, award and invite experience
 * gold, read through getters only.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * A friend the user invited.
 */
public class MyRecommendFriendDataList {
	private String customerId;
	private String customerName;
	private String customerRealname;
	private String userHeadUrl;
	/**
	 * The date is kept as text and not parsed here.
	 */
	private String addDate;
	private String amount; // award, in yuan
	/**
	 * The experience amount is text, while its status is an int code left as received.
	 */
	private String inviteExperAmount;
	private int inviteExperStatus;

	public String getCustomerId() {
		return customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getCustomerRealname() {
		return customerRealname;
	}

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public String getAddDate() {
		return addDate;
	}

	public String getAmount() {
		return amount;
	}

	public String getInviteExperAmount() {
		return inviteExperAmount;
	}

	public int getInviteExperStatus() {
		return inviteExperStatus;
	}
}
