package com.zaldenix.kkdapp.http.entity;

/**
 * One notice. status is "未读" (unread) or "已读" (read); createTime in ms.
 * The app also builds these from the notice tables of its database.
 */
public class InformationDataList {
	private String id;
	private String title;
	private String description;
	private String publishDate;
	private String status;
	private long createTime;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getUrl() {
		return url;
	}
}
