package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the friends invited by a friend of the user.
 */
public class TwoFriendsData {
	private int pageNO;
	private int pageCount;
	private int totalCount;
	private List<TwoFriendsDataList> dataList;

	public int getPageNO() {
		return pageNO;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<TwoFriendsDataList> getDataList() {
		return dataList;
	}
}
