package com.zaldenix.kkdapp.http.entity;

/**
 * Whole reply of the login request: code, token and customer id at top level, the user under "data".
 */
public class Login {
	private int code;
	private String token;
	private String customerId;
	private LoginData data;

	public int getCode() {
		return code;
	}

	public String getToken() {
		return token;
	}

	public String getCustomerId() {
		return customerId;
	}

	public LoginData getData() {
		return data;
	}
}
