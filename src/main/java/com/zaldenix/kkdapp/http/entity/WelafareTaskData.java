package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * The daily welfare tasks. exists is false when the server has none to offer.
 */
public class WelafareTaskData {
	private boolean exists;
	private List<TaskListInfo> dailyList;

	public boolean isExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	public List<TaskListInfo> getDailyList() {
		return dailyList;
	}

	public void setDailyList(List<TaskListInfo> dailyList) {
		this.dailyList = dailyList;
	}
}
