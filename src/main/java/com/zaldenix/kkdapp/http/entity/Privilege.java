/*
 * Describes one privilege by title, small and big image links and an int status.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * A privilege of the user. status 1 means owned, 0 means earned by investing.
 */
public class Privilege {
	private String title;
	private String image_small;
	private String image_big;
	private int status;

	public String getTitle() {
		return title;
	}

	/**
	 * Title, big image and status have setters so code can change them after reading; the small
	 * image has none and stays as received.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage_small() {
		return image_small;
	}

	public String getImage_big() {
		return image_big;
	}

	public void setImage_big(String image_big) {
		this.image_big = image_big;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
