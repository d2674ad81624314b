/*
 * Carries the title, image and link address of that banner as read from the server, with getters
 * only.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * The banner shown after a successful investment.
 */
public class TreatySucceedBanner {
	private String banner_title;
	private String banner_image;
	private String banner_link_url;

	public String getBanner_title() {
		return banner_title;
	}

	public String getBanner_image() {
		return banner_image;
	}

	public String getBanner_link_url() {
		return banner_link_url;
	}
}
