package com.zaldenix.kkdapp.http.entity;

/**
 * Whole reply of the register and reset password requests: token and customer id at top level, the user under "data".
 */
public class Register {
	private String token;
	private String customerId;
	private RegisterMessage data;

	public String getToken() {
		return token;
	}

	public String getCustomerId() {
		return customerId;
	}

	public RegisterMessage getData() {
		return data;
	}
}
