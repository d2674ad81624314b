package com.zaldenix.kkdapp.http.entity;

import java.io.Serializable;

/**
 * A contract of a bid: its name and the page that shows it.
 */
public class ContractListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String value; // url

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
