package com.zaldenix.kkdapp.http.entity;

/**
 * A step that earns experience gold (MyExperienceColdData.experActivity). The app lists these without reading keys of its own.
 */
public class MyExperienceGoldActiveItem {
	private String title;
	private String desc;
	private int status;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public int getStatus() {
		return status;
	}
}
