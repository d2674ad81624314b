/*
 * Holds two image tip strings with plain accessors; both stay null until set, and nothing ties one
 * to the other.
 */
package com.zaldenix.kkdapp.http.entity;

public class ImageTips {
	private String imageTips1;
	private String imageTips2;

	public String getImageTips1() {
		return imageTips1;
	}

	public void setImageTips1(String imageTips1) {
		this.imageTips1 = imageTips1;
	}

	public String getImageTips2() {
		return imageTips2;
	}

	public void setImageTips2(String imageTips2) {
		this.imageTips2 = imageTips2;
	}
}
