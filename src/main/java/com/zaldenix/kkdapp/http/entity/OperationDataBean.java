/*
 * Holds the values behind one operation display: a banner image path and its link, a notice flag
 * and site statistics, all as Strings with plain accessors.
 */
package com.zaldenix.kkdapp.http.entity;

public class OperationDataBean {
	//图片链接地址
	private String bannerLinkUrl;
	//图片地址
	private String bannerPath;
	//判断mis公告
	private String isNew;
	//注册人数
	private String  registerCount;
	//交易金额
	private String totalTradeAmount;
	//已运行天数
	private String runDays;
	public String getBannerLinkUrl() {
		return bannerLinkUrl;
	}
	public void setBannerLinkUrl(String bannerLinkUrl) {
		this.bannerLinkUrl = bannerLinkUrl;
	}
	public String getBannerPath() {
		return bannerPath;
	}
	public void setBannerPath(String bannerPath) {
		this.bannerPath = bannerPath;
	}
	/**
	 * isNew is a String rather than an int flag, so checks against it need equals, not ==.
	 */
	public String getIsNew() {
		return isNew;
	}
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
	/**
	 * registerCount, totalTradeAmount and runDays are Strings, so arithmetic or number formatting
	 * must parse them first; a non-numeric value is kept as given.
	 */
	public String getRegisterCount() {
		return registerCount;
	}
	public void setRegisterCount(String registerCount) {
		this.registerCount = registerCount;
	}
	public String getTotalTradeAmount() {
		return totalTradeAmount;
	}
	public void setTotalTradeAmount(String totalTradeAmount) {
		this.totalTradeAmount = totalTradeAmount;
	}
	public String getRunDays() {
		return runDays;
	}
	public void setRunDays(String runDays) {
		this.runDays = runDays;
	}
	
	
}
