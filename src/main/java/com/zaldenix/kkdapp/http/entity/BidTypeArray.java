package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * Bid type filter of the app config (AllConfig.bidTypeArray).
 */
public class BidTypeArray {
	private List<String> nameArr;

	public List<String> getNameArr() {
		return nameArr;
	}
}
