/*
 * Describes one raffle goods by id, title, image link and the coins it uses, with field names kept
 * in snake case.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * One goods of the coin raffle (WelfareSnatch.raidList).
 */
public class SnatchDetail {
	private String goods_id;
	private String goods_title;
	private String image_url;
	private int coin_use;

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_title() {
		return goods_title;
	}

	public String getImage_url() {
		return image_url;
	}

	public int getCoin_use() {
		return coin_use;
	}
}
