/*
 * Holds the make-up sign-in status code and a list of strings, both read through getters only.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * Make-up sign-in state (SingInData.reSign).
 */
public class ReSign {
	private int reSignStatus;
	private List<String> dataList;

	public int getReSignStatus() {
		return reSignStatus;
	}

	public List<String> getDataList() {
		return dataList;
	}
}
