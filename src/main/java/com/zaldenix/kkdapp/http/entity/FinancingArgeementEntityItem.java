package com.zaldenix.kkdapp.http.entity;

/**
 * One contract of a financial plan. The app lists these without reading keys of its own.
 */
public class FinancingArgeementEntityItem {
	private String name;
	private String viewUrl;
	private String downloadUrl; // pdf

	public String getName() {
		return name;
	}

	public String getViewUrl() {
		return viewUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
