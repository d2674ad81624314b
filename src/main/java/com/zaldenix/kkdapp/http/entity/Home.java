package com.zaldenix.kkdapp.http.entity;

/**
 * Whole reply of the home request; the page data sits under "data".
 */
public class Home {
	private HomeData data;

	public HomeData getData() {
		return data;
	}

	public void setData(HomeData data) {
		this.data = data;
	}
}
