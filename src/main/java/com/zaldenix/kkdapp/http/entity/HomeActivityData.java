package com.zaldenix.kkdapp.http.entity;

import android.text.TextUtils;

/**
 * An activity popup of the home page (HomeData.activityPopList).
 * The app keeps the ones it has shown, with time set to when each may show again, and
 * drops those from a new list by equals, so two entries are equal when image and url are.
 */
public class HomeActivityData {
	private String image;
	private String url;
	private String frequency; // days between two showings; empty or "0" means 90
	private long time;

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getFrequency() {
		return frequency;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof HomeActivityData)) {
			return false;
		}
		HomeActivityData other = (HomeActivityData) o;
		return TextUtils.equals(image, other.image) && TextUtils.equals(url, other.url);
	}

	@Override
	public int hashCode() {
		return (image == null ? 0 : image.hashCode()) * 31 + (url == null ? 0 : url.hashCode());
	}
}
