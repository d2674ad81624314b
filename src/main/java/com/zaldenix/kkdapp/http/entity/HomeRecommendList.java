/*
 * Holds one recommendation payload and an integer type code through plain getters and setters with
 * no checks. The data stays null until it is set.
 */
package com.zaldenix.kkdapp.http.entity;

public class HomeRecommendList {

	private HomeRecommendListData data;
	private int recommendType;

	public void setData(HomeRecommendListData data) {
		this.data = data;
	}

	public void setRecommendType(int recommendType) {
		this.recommendType = recommendType;
	}

	public HomeRecommendListData getData() {
		return data;
	}

	public int getRecommendType() {
		return recommendType;
	}
}
