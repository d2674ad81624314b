package com.zaldenix.kkdapp.http.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the asset details of a bid (ParticularsData.assetDetailItemGroups).
 * A group has either a single value or a list of items.
 */
public class AssetDetailItemListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String groupName;
	private String value;
	private List<ItemListBeanX> itemList;

	public String getGroupName() {
		return groupName;
	}

	public String getValue() {
		return value;
	}

	public List<ItemListBeanX> getItemList() {
		return itemList;
	}
}
