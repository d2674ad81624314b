package com.zaldenix.kkdapp.http.entity;

/**
 * One gift box of the sign-in calendar. status 0 closed, 1 opened.
 */
public class SignList {
	private String name;
	private String value;
	private String days;
	private int status;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getDays() {
		return days;
	}

	public int getStatus() {
		return status;
	}
}
