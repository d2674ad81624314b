/*
 * Carries one page of invited friends with page number, page count and two links that travel with
 * every page.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the friends the user invited.
 */
public class MyRecommendFriendData {
	private int pageNO;
	private int pageCount;
	/**
	 * The invite image link and the strategy page link sit beside the list, so one reply gives
	 * both the page and its links.
	 */
	private String inviteFriendImageUrl;
	private String inviteStrategyUrl;
	private List<MyRecommendFriendDataList> dataList;

	public int getPageNO() {
		return pageNO;
	}

	public int getPageCount() {
		return pageCount;
	}

	public String getInviteFriendImageUrl() {
		return inviteFriendImageUrl;
	}

	public String getInviteStrategyUrl() {
		return inviteStrategyUrl;
	}

	public List<MyRecommendFriendDataList> getDataList() {
		return dataList;
	}
}
