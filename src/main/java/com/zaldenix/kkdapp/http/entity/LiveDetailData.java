package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * A live video with the videos related to it.
 */
public class LiveDetailData {
	private LiveHomeDataLive video;
	private List<LiveHomeDataLive> relatedVideos;
	private boolean isLiked; // the user liked it

	public LiveHomeDataLive getVideo() {
		return video;
	}

	public List<LiveHomeDataLive> getRelatedVideos() {
		return relatedVideos;
	}

	public boolean isLiked() {
		return isLiked;
	}
}
