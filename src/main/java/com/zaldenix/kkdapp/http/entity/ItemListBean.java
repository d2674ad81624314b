package com.zaldenix.kkdapp.http.entity;

import java.io.Serializable;

/**
 * One line of the project description. type 3 is shown as a text block instead of name: value.
 */
public class ItemListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;
	private int type;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int getType() {
		return type;
	}
}
