package com.zaldenix.kkdapp.http.entity;

/**
 * An ad of the current product (EveryDayData.yuebaoProperty), with a small and a big form.
 */
public class YueBaoAdEntity {
	private String title;
	private String imageUrl;
	private String titleBig;
	private String imageBigUrl;

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitleBig() {
		return titleBig;
	}

	public String getImageBigUrl() {
		return imageBigUrl;
	}
}
