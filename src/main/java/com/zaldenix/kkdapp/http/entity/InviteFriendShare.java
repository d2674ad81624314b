package com.zaldenix.kkdapp.http.entity;

/**
 * What an invite share carries: link, title, text and image.
 */
public class InviteFriendShare {
	private String inviteFriendUrl;
	private String title;
	private String desc;
	private String imageUrl;

	public String getInviteFriendUrl() {
		return inviteFriendUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
