/*
 * Holds a user's experience-fund summary: total and pending interest amounts, account state codes,
 * a card image address and three lists of related items. Accessors store and return values without
 * checks, and the lists are kept and returned by reference. toString joins every field into one
 * line.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * 体验金新接口
 *
 */
public class MyExperienceColdData {
	
	private long experAmount;//体验总金额
	private long experIncome;//待计利息
	
	
	/**
	 * isRealNameAuth uses codes 0 to 3 that already cover card binding, so it can disagree with
	 * isHaveBinCard; the setters do not reconcile the two.
	 */
	private int isRealNameAuth;//0.未实名未开户；1.已实名未开户；2.已开户未绑卡；3.老用户已绑卡
	private int isHaveBinCard;//0.未绑卡；1.已绑卡
	private String jsImageUrl;//卡片样式

	/**
	 * 体验专享项目
	 */
	private List<MyExperienceGoldItem> tiyan;
	
	/**
	 * 未完成项目
	 */
	private List<TenderDetailMapList> dataList;
	
	/**
	 * 体验金购买情况引导
	 */
	private List<MyExperienceGoldActiveItem> experActivity;

	public String getJsImageUrl() {
		return jsImageUrl;
	}

	public void setJsImageUrl(String jsImageUrl) {
		this.jsImageUrl = jsImageUrl;
	}

	public List<TenderDetailMapList> getDataList() {
		return dataList;
	}

	public void setDataList(List<TenderDetailMapList> dataList) {
		this.dataList = dataList;
	}

	public List<MyExperienceGoldActiveItem> getExperActivity() {
		return experActivity;
	}

	public void setExperActivity(List<MyExperienceGoldActiveItem> experActivity) {
		this.experActivity = experActivity;
	}

	public int getIsHaveBinCard() {
		return isHaveBinCard;
	}

	public void setIsHaveBinCard(int isHaveBinCard) {
		this.isHaveBinCard = isHaveBinCard;
	}

	public List<MyExperienceGoldItem> getTiyan() {
		return tiyan;
	}

	public void setTiyan(List<MyExperienceGoldItem> tiyan) {
		this.tiyan = tiyan;
	}

	public long getExperAmount() {
		return experAmount;
	}

	public void setExperAmount(long experAmount) {
		this.experAmount = experAmount;
	}

	public long getExperIncome() {
		return experIncome;
	}

	public void setExperIncome(long experIncome) {
		this.experIncome = experIncome;
	}

	public int getIsRealNameAuth() {
		return isRealNameAuth;
	}

	public void setIsRealNameAuth(int isRealNameAuth) {
		this.isRealNameAuth = isRealNameAuth;
	}

	@Override
	public String toString() {
		// String concatenation prints null fields as null and each list through its own toString,
		// so the output grows with the list sizes.
		return "MyExperienceColdData [experAmount=" + experAmount
				+ ", experIncome=" + experIncome + ", isRealNameAuth="
				+ isRealNameAuth + ", isHaveBinCard=" + isHaveBinCard
				+ ", jsImageUrl=" + jsImageUrl + ", tiyan=" + tiyan
				+ ", dataList=" + dataList + ", experActivity=" + experActivity
				+ "]";
	}
}
