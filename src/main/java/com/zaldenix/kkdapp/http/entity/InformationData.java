/*
 * Carries one page of notices with its page number, page count and the unread personal message
 * count, all exposed through getters only.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of notices.
 */
public class InformationData {
	private int pageNO;
	private int pageCount;
	/**
	 * Stays null unless the field is filled; getDataList hands back that list as stored.
	 */
	private List<InformationDataList> dataList;
	/** Unread personal messages (queryPersonMsgList.do). */
	private int newMsgCount;

	public int getPageNO() {
		return pageNO;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<InformationDataList> getDataList() {
		return dataList;
	}

	public int getNewMsgCount() {
		return newMsgCount;
	}
}
