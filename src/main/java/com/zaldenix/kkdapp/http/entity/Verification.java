package com.zaldenix.kkdapp.http.entity;

import java.io.Serializable;

/**
 * Reply of the SMS and voice code requests: the phone the code went to and a message.
 */
public class Verification implements Serializable {
	private static final long serialVersionUID = 1L;

	private String phone;
	private String summary;

	public String getPhone() {
		return phone;
	}

	public String getSummary() {
		return summary;
	}
}
