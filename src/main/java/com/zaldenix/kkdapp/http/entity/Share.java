/*
 * Holds sign-in, invitation, fixed-term joining and doubling reward figures, with related messages
 * and addresses. Each field sits behind a plain getter and setter, with no checks and no derived
 * values.
 */
package com.zaldenix.kkdapp.http.entity;

public class Share {

	private String shareName;
	/**
	 * An int, unlike the String address fields below.
	 */
	private int shareImg;
	private int signInCionSum;
	private int doubleSum;
	private int inviteCionSum;
	private int signInStatus;
	private int inviteStatus;
	/**
	 * A fen amount held as a long, so 150 means a 1.50 yuan coupon; divide by 100 to show yuan.
	 */
	private long signIncouponAmount;//加息券金额,单位分
	/**
	 * A count of days, stored with no range check.
	 */
	private int days;//被推荐人第一笔投资在你邀请码注册后days天内
	private String inviteMsg;
	private String poiInMsg;
	private String inviteStrategyUrl;
	private String coinMisUrl;

	private int poiMoreCionSum;//加入定期可领取多少
	private int poiCionSum;//加入定期领ioo
	/**
	 * A plain int; unset it is 0.
	 */
	private int poiStatus; // 加入定期状态，有没有满一笔
	
	/**
	 * When unset this is 0, the non-activity branch.
	 */
	private int customerSeat;//1、走活动 0、非活动
	private int doubleAllSum;//晨曦奖励
	private int doubleMisSum;//再获
	/**
	 * The rate is kept as text, unlike the int reward sums.
	 */
	private String doubleRate;
	private boolean popUp;


	/**
	 * Defaults to 0, so without data the re-sign option reads as unavailable.
	 */
	private int isRepairSigninStatus; //补签标志 0 不能补签 1 可以补签

	public int getIsRepairSigninStatus() {
		return isRepairSigninStatus;
	}

	public void setIsRepairSigninStatus(int isRepairSigninStatus) {
		this.isRepairSigninStatus = isRepairSigninStatus;
	}

	public String getCoinMisUrl() {
		return coinMisUrl;
	}
	public void setCoinMisUrl(String coinMisUrl) {
		this.coinMisUrl = coinMisUrl;
	}
	public int getDoubleMisSum() {
		return doubleMisSum;
	}
	public void setDoubleMisSum(int doubleMisSum) {
		this.doubleMisSum = doubleMisSum;
	}
	public String getDoubleRate() {
		return doubleRate;
	}
	public void setDoubleRate(String doubleRate) {
		this.doubleRate = doubleRate;
	}
	public int getDoubleSum() {
		return doubleSum;
	}
	public void setDoubleSum(int doubleSum) {
		this.doubleSum = doubleSum;
	}
	
	
	/**
	 * Returns 1 or 0 as stored; other values are not rejected.
	 */
	public int getCustomerSeat() {
		return customerSeat;
	}
	public void setCustomerSeat(int customerSeat) {
		this.customerSeat = customerSeat;
	}
	public int getDoubleAllSum() {
		return doubleAllSum;
	}
	public void setDoubleAllSum(int doubleAllSum) {
		this.doubleAllSum = doubleAllSum;
	}
	public String getInviteStrategyUrl() {
		return inviteStrategyUrl;
	}
	public void setInviteStrategyUrl(String inviteStrategyUrl) {
		this.inviteStrategyUrl = inviteStrategyUrl;
	}
	/**
	 * This boolean pair uses getPopUp rather than isPopUp.
	 */
	public void setPopUp(boolean popUp) {
		this.popUp = popUp;
	}
	
	public boolean getPopUp() {
		return popUp;
	}
	public int getPoiMoreCionSum() {
		return poiMoreCionSum;
	}
	public void setPoiMoreCionSum(int poiMoreCionSum) {
		this.poiMoreCionSum = poiMoreCionSum;
	}
	public int getPoiCionSum() {
		return poiCionSum;
	}
	public void setPoiCionSum(int poiCionSum) {
		this.poiCionSum = poiCionSum;
	}
	public int getPoiStatus() {
		return poiStatus;
	}
	public void setPoiStatus(int poiStatus) {
		this.poiStatus = poiStatus;
	}
	public String getPoiInMsg() {
		return poiInMsg;
	}
	public void setPoiInMsg(String poiInMsg) {
		this.poiInMsg = poiInMsg;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public long getSignIncouponAmount() {
		return signIncouponAmount;
	}
	public void setSignIncouponAmount(long signIncouponAmount) {
		this.signIncouponAmount = signIncouponAmount;
	}
	public String getInviteMsg() {
		return inviteMsg;
	}
	public void setInviteMsg(String inviteMsg) {
		this.inviteMsg = inviteMsg;
	}
	public int getSignInCionSum() {
		return signInCionSum;
	}
	public void setSignInCionSum(int signInCionSum) {
		this.signInCionSum = signInCionSum;
	}
	/**
	 * Status ints are returned raw; their meanings are not mapped here.
	 */
	public int getSignInStatus() {
		return signInStatus;
	}
	public void setSignInStatus(int signInStatus) {
		this.signInStatus = signInStatus;
	}
	public int getInviteStatus() {
		return inviteStatus;
	}
	public void setInviteStatus(int inviteStatus) {
		this.inviteStatus = inviteStatus;
	}
	public int getInviteCionSum() {
		return inviteCionSum;
	}
	public void setInviteCionSum(int inviteCionSum) {
		this.inviteCionSum = inviteCionSum;
	}
	public String getShareName() {
		return shareName;
	}
	public void setShareName(String shareName) {
		this.shareName = shareName;
	}
	public int getShareImg() {
		return shareImg;
	}
	public void setShareImg(int shareImg) {
		this.shareImg = shareImg;
	}

}
