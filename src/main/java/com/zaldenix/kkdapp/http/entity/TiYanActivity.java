/*
 * Holds the switches, amounts, deadline, prompt texts and page URLs of the 体验金 offer, through
 * getters and setters only. The int flags are documented as 0 or 1, but the setters take any int
 * and an unset flag reads 0, while every other field reads null until set.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * 体验金实体
 *
 * */
public class TiYanActivity {
	private int isBinCardTyj;// 是否绑卡领取体验金 0 否  1是
	/**
	 * Unlike the int flags around it, this flag is a String, so compare it as text with equals
	 * rather than with ==.
	 */
	private String isRealnameExper;//能否领取绑卡体验金是否
	private String bincardUrl;// 领取绑定银行卡注册页面URL
	private String realnameUrl;// 免费领体验金注册页面URL
	private int isRealNameAuth;//是否实名认证
	private int isHaveBinCard;//是否已绑卡
	/**
	 * Kept as text and never parsed, so any deadline comparison has to parse it in the caller.
	 */
	private String lastDate;// 领取绑卡体验金截止日期
	/**
	 * Both amounts are Strings, so any display or comparison uses the text exactly as it was set.
	 */
	private String realnameAmount;// 免费领体验金最高金额
	private String bincardAmount;// 领取绑卡体验金金额
	private String rgBeforePrompt;// 注册前点击提示语
	private String rgAfterPrompt;// 注册后点击提示语
	private String zhunbeiTyjUrl;// 体验金活动落地页
	
	public int getIsBinCardTyj() {
		return isBinCardTyj;
	}
	public void setIsBinCardTyj(int isBinCardTyj) {
		this.isBinCardTyj = isBinCardTyj;
	}
	public String getIsRealnameExper() {
		return isRealnameExper;
	}
	public void setIsRealnameExper(String isRealnameExper) {
		this.isRealnameExper = isRealnameExper;
	}
	public String getBincardUrl() {
		return bincardUrl;
	}
	public void setBincardUrl(String bincardUrl) {
		this.bincardUrl = bincardUrl;
	}
	public String getRealnameUrl() {
		return realnameUrl;
	}
	public void setRealnameUrl(String realnameUrl) {
		this.realnameUrl = realnameUrl;
	}
	public int getIsRealNameAuth() {
		return isRealNameAuth;
	}
	public void setIsRealNameAuth(int isRealNameAuth) {
		this.isRealNameAuth = isRealNameAuth;
	}
	public int getIsHaveBinCard() {
		return isHaveBinCard;
	}
	public void setIsHaveBinCard(int isHaveBinCard) {
		this.isHaveBinCard = isHaveBinCard;
	}
	public String getLastDate() {
		return lastDate;
	}
	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}
	public String getRealnameAmount() {
		return realnameAmount;
	}
	public void setRealnameAmount(String realnameAmount) {
		this.realnameAmount = realnameAmount;
	}
	public String getBincardAmount() {
		return bincardAmount;
	}
	public void setBincardAmount(String bincardAmount) {
		this.bincardAmount = bincardAmount;
	}
	public String getRgBeforePrompt() {
		return rgBeforePrompt;
	}
	public void setRgBeforePrompt(String rgBeforePrompt) {
		this.rgBeforePrompt = rgBeforePrompt;
	}
	public String getRgAfterPrompt() {
		return rgAfterPrompt;
	}
	public void setRgAfterPrompt(String rgAfterPrompt) {
		this.rgAfterPrompt = rgAfterPrompt;
	}
	public String getZhunbeiTyjUrl() {
		return zhunbeiTyjUrl;
	}
	public void setZhunbeiTyjUrl(String zhunbeiTyjUrl) {
		this.zhunbeiTyjUrl = zhunbeiTyjUrl;
	}
}
