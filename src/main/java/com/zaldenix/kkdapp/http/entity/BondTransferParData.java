/*
 * Carries the details of one debt transfer listing as plain fields, each with a getter and a
 * setter; nothing is computed or validated here. Numeric rates, amounts and remaining-term values
 * sit beside ready-made display strings such as activityRateDisplay, perYearRateDisplay,
 * interestDisplay, transferProgress and leftTermDesc. No setter keeps a number and its display
 * text in step, so whoever fills the object must set both. Every field starts at 0 or null until
 * its setter is called.
 */
package com.zaldenix.kkdapp.http.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets an instance be written with Java serialization. That succeeds
 * only if the tags list and its Tags elements are serializable as well.
 */
public class BondTransferParData implements Serializable {

	/**
	 * 债权转让  转让列表 转让信息
	 */
	private static final long serialVersionUID = -2568704393273117926L;

	/**
	 * Rates and amounts are stored as raw long values; no scaling or formatting is applied in this
	 * class.
	 */
	private long leftIncome; // 左部投资金额
	private long preYearRate; // 预期年化收益（页面加百分号%）
	private long activityRate; // 活动收益率
	private long transferRatio; // 转让比例
	/**
	 * leftTermMonthDesc, leftTermDayDesc, leftTermDesc and leftTerm are four separate
	 * remaining-term fields, and none is derived from the others here.
	 */
	private int leftTermMonthDesc; // 剩余月份
	private int leftTermDayDesc; // 剩余天数

	private String appdebtsdetail; // 底层资产分配 votes
	private String activityRateDisplay;// 活动年化收益率（后台返回是0表示没有活动，就不显示该值）
	/**
	 * repayType, isOwner and transferStatus are plain ints whose setters accept any value. The
	 * codes listed in their comments are kept only by whatever supplies the data.
	 */
	private int repayType; // 还款方式：1-等额本息，2-月付息到期还本，3-底层资产分配（每个项目不一样，对应的资产分配不一样）
	private int termUnit; // 投资期限的单位
	private String interestDisplay;// 到期利息显示
	private long perAmount; // 左部发布金额（元单位已格式化）
	private long perIncome; // 左部投资金额（元单位已格式化）
	private long perInterest; // 左部收益  计算后的收益率 利息(月收益)
	private long perPrice;//预计收益
	private String transferProgress; // 转让进度
	private int isOwner; // 不是我的转让：0 1：表示是我的转让
	/**
	 * The list is stored as passed, not copied, so later changes to the caller's list show through
	 * getTags. It is null until set.
	 */
	private List<Tags> tags; // 标签
	private String projectHistory;// 发布项目交易历史
	private String perYearRateDisplay;// 发布年化收益年化收益率（后台返回是0表示没有活动，就不显示该值）
	private String transferId; // 转让ID
	private String title; // 标题
	private int transferStatus; // 0-转让中，1-转让完成，2-转让取消
	/**
	 * leftCount and transferCount are independent; the class computes no remainder or progress
	 * from them, and transferProgress is set separately.
	 */
	private int leftCount; // 份数
	private int transferCount; // 已转让份数
	private String leftTermDesc; // 剩余期限描述

	private long perPrincipal; // 左部投资本金
	private long leftTerm;// 债权剩余期限描述
	public long getPerPrice() {
		return perPrice;
	}

	public void setPerPrice(long perPrice) {
		this.perPrice = perPrice;
	}

	public long getActivityRate() {
		return activityRate;
	}

	public void setActivityRate(long activityRate) {
		this.activityRate = activityRate;
	}

	public long getPreYearRate() {
		return preYearRate;
	}

	public void setPreYearRate(long preYearRate) {
		this.preYearRate = preYearRate;
	}

	public long getLeftTerm() {
		return leftTerm;
	}

	public void setLeftTerm(long leftTerm) {
		this.leftTerm = leftTerm;
	}

	public long getPerPrincipal() {
		return perPrincipal;
	}

	public void setPerPrincipal(long perPrincipal) {
		this.perPrincipal = perPrincipal;
	}

	public long getLeftIncome() {
		return leftIncome;
	}

	public void setLeftIncome(long leftIncome) {
		this.leftIncome = leftIncome;
	}

	public long getTransferRatio() {
		return transferRatio;
	}

	public void setTransferRatio(long transferRatio) {
		this.transferRatio = transferRatio;
	}

	public String getAppdebtsdetail() {
		return appdebtsdetail;
	}

	public void setAppdebtsdetail(String appdebtsdetail) {
		this.appdebtsdetail = appdebtsdetail;
	}

	/**
	 * Static accessor for the serialization constant. A fixed serialVersionUID keeps earlier
	 * serialized instances readable after compatible field changes, and changing it makes them
	 * fail to deserialize.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getLeftTermMonthDesc() {
		return leftTermMonthDesc;
	}

	public void setLeftTermMonthDesc(int leftTermMonthDesc) {
		this.leftTermMonthDesc = leftTermMonthDesc;
	}

	public int getLeftTermDayDesc() {
		return leftTermDayDesc;
	}

	public void setLeftTermDayDesc(int leftTermDayDesc) {
		this.leftTermDayDesc = leftTermDayDesc;
	}

	public String getTransferId() {
		return transferId;
	}

	public void setTransferId(String transferId) {
		this.transferId = transferId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTransferStatus() {
		return transferStatus;
	}

	public void setTransferStatus(int transferStatus) {
		this.transferStatus = transferStatus;
	}

	public int getLeftCount() {
		return leftCount;
	}

	public void setLeftCount(int leftCount) {
		this.leftCount = leftCount;
	}

	public int getTransferCount() {
		return transferCount;
	}

	public void setTransferCount(int transferCount) {
		this.transferCount = transferCount;
	}

	public String getLeftTermDesc() {
		return leftTermDesc;
	}

	public void setLeftTermDesc(String leftTermDesc) {
		this.leftTermDesc = leftTermDesc;
	}

	public long getPerAmount() {
		return perAmount;
	}

	public void setPerAmount(long perAmount) {
		this.perAmount = perAmount;
	}

	public long getPerIncome() {
		return perIncome;
	}

	public void setPerIncome(long perIncome) {
		this.perIncome = perIncome;
	}

	public long getPerInterest() {
		return perInterest;
	}

	public void setPerInterest(long perInterest) {
		this.perInterest = perInterest;
	}

	public String getTransferProgress() {
		return transferProgress;
	}

	public void setTransferProgress(String transferProgress) {
		this.transferProgress = transferProgress;
	}

	public int getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(int isOwner) {
		this.isOwner = isOwner;
	}

	public List<Tags> getTags() {
		return tags;
	}

	public void setTags(List<Tags> tags) {
		this.tags = tags;
	}

	public String getProjectHistory() {
		return projectHistory;
	}

	public void setProjectHistory(String projectHistory) {
		this.projectHistory = projectHistory;
	}

	public String getPerYearRateDisplay() {
		return perYearRateDisplay;
	}

	public void setPerYearRateDisplay(String perYearRateDisplay) {
		this.perYearRateDisplay = perYearRateDisplay;
	}

	public String getActivityRateDisplay() {
		return activityRateDisplay;
	}

	public void setActivityRateDisplay(String activityRateDisplay) {
		this.activityRateDisplay = activityRateDisplay;
	}

	public String getInterestDisplay() {
		return interestDisplay;
	}

	public void setInterestDisplay(String interestDisplay) {
		this.interestDisplay = interestDisplay;
	}

	public int getRepayType() {
		return repayType;
	}

	public void setRepayType(int repayType) {
		this.repayType = repayType;
	}

	public int getTermUnit() {
		return termUnit;
	}

	public void setTermUnit(int termUnit) {
		this.termUnit = termUnit;
	}
}
