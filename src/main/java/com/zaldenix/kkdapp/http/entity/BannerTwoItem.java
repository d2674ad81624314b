package com.zaldenix.kkdapp.http.entity;

/**
 * One of the two recommended products under the home banner (HomeData.bannerTwo).
 */
public class BannerTwoItem {
	private String bidId;
	private String title;
	private String content;
	private String color; // theme colour, "#rrggbb"
	private String interest; // rate text
	private int period;
	private String periodType; // unit of period
	private int productType; // 3 is the experience product

	public String getBidId() {
		return bidId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getColor() {
		return color;
	}

	public String getInterest() {
		return interest;
	}

	public int getPeriod() {
		return period;
	}

	public String getPeriodType() {
		return periodType;
	}

	public int getProductType() {
		return productType;
	}
}
