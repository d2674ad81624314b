/*
 * Holds one row of TwoFriendsData.dataList: the friend's account and real name, head image
 * address, date added and amount, all kept as strings.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * A friend invited by a friend of the user.
 */
public class TwoFriendsDataList {
	private String customerName;
	private String customerRealname;
	private String userHeadUrl;
	private String addDate;
	private String amount;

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
}
