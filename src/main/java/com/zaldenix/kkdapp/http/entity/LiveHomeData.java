package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * The live page: the current and the next live video and a page of the past ones.
 */
public class LiveHomeData {
	private LiveHomeDataLive currentVideo; // null when none is live
	private LiveHomeDataLive nextVideo; // null when none is announced
	private long pageSize;
	private long totalCount;
	private List<LiveHomeDataLive> historyVideos;

	public LiveHomeDataLive getCurrentVideo() {
		return currentVideo;
	}

	public LiveHomeDataLive getNextVideo() {
		return nextVideo;
	}

	public long getPageSize() {
		return pageSize;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public List<LiveHomeDataLive> getHistoryVideos() {
		return historyVideos;
	}
}
