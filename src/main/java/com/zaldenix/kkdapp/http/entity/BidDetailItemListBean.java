package com.zaldenix.kkdapp.http.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the project description of a bid (ParticularsData.bidDetailItemGroups).
 */
public class BidDetailItemListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<ItemListBean> itemList;

	public List<ItemListBean> getItemList() {
		return itemList;
	}
}
