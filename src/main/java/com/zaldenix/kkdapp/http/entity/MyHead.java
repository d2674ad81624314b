package com.zaldenix.kkdapp.http.entity;

/**
 * A head portrait the user can pick or buy with coins. status 1 is the one in use, 2 owned.
 */
public class MyHead {
	private String imageCode;
	private String imageUrl;
	private int coinCount;
	private int status;

	public String getImageCode() {
		return imageCode;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getCoinCount() {
		return coinCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
