package com.zaldenix.kkdapp.http.entity;

/**
 * The verified identity of the user.
 */
public class TrueIDVerifyData {
	private String realName;
	private String idCard;

	public String getRealName() {
		return realName;
	}

	public String getIdCard() {
		return idCard;
	}
}
