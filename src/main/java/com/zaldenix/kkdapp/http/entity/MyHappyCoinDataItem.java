package com.zaldenix.kkdapp.http.entity;

/**
 * One happy coin record. coinCount is signed text, e.g. "+10".
 * Headers of the grouped list are also MyHappyCoinDataItems that carry just the date.
 */
public class MyHappyCoinDataItem {
	private String desc;
	private String createTime;
	private String coinCount;

	public String getDesc() {
		return desc;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCoinCount() {
		return coinCount;
	}
}
