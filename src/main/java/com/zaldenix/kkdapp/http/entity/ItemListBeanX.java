package com.zaldenix.kkdapp.http.entity;

import java.io.Serializable;

/**
 * One line inside an asset detail group (AssetDetailItemListBean.itemList).
 */
public class ItemListBeanX implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
