package com.zaldenix.kkdapp.http.entity;

import java.io.Serializable;

/**
 * A label of a bid, with its small and big icon and text.
 */
public class Tags implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String desc;
	private String image;
	private String nameBig;
	private String imageBig;

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getImage() {
		return image;
	}

	public String getNameBig() {
		return nameBig;
	}

	public String getImageBig() {
		return imageBig;
	}
}
