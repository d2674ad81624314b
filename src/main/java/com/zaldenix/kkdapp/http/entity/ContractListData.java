package com.zaldenix.kkdapp.http.entity;

/**
 * A contract of a held debt (RegularDebtDetailsData.contractList).
 */
public class ContractListData {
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
