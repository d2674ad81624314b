package com.zaldenix.kkdapp.http.entity;

/**
 * The finance news entry of the home page.
 */
public class HomeFinanceNewsInfo {
	private String catid;
	private int id;
	private String title;
	private String thumb; // image url

	public String getCatid() {
		return catid;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}
}
