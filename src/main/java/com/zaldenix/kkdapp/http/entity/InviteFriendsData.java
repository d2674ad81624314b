package com.zaldenix.kkdapp.http.entity;

/**
 * The user's invite poster: who they are and what they earned.
 */
public class InviteFriendsData {
	private String userHeadUrl;
	private String realName;
	private String phone;
	private int earnDays;
	private int inviteCount;

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public String getRealName() {
		return realName;
	}

	public String getPhone() {
		return phone;
	}

	public int getEarnDays() {
		return earnDays;
	}

	public int getInviteCount() {
		return inviteCount;
	}
}
