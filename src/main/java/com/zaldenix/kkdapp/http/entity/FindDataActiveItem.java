package com.zaldenix.kkdapp.http.entity;

/**
 * One activity of the find page. status 2 means it has ended.
 */
public class FindDataActiveItem {
	private String title;
	private String desc;
	private String image;
	private String url;
	private String shareUrl;
	private int status;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getStatus() {
		return status;
	}
}
