/*
 * Holds one investable bid as listed: identifiers, type and styling, credit levels, dates,
 * amounts, rates, period settings, labels and preformatted display text. Each field has a getter
 * and a setter that store and return the value as given, and the class computes nothing. Relations
 * such as free amount against total amount, or start date against end date, stay consistent only
 * if whoever fills the object keeps them so. Numeric fields default to 0 and reference fields to
 * null until they are set.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class ManageDataList {
	/**
	 * Ids, including bidId, lendingId, publishCustomerId and customerId, are strings that may be
	 * null, and no format is checked.
	 */
	private String bidId;							//标的id
	/**
	 * An int flag, not a boolean. It is separate from bidShowlevel, and nothing here keeps the two
	 * in agreement.
	 */
	private int isNewbie;							//是否新手标
	private String lendingId;						//新浪计划号
	private String bidTitle;						//标题
	private String bidTypeName;						//标类型名
	private String bidType;							//标的类型
	private String bidCreditLevel;					//借款人信用等级
	/**
	 * Date fields are raw longs; this class does no unit or time zone conversion.
	 */
	private long bidCreateDate;						//标创建时间
	private long bidUpdateDate;						//标更新时间
	private String bidDescription;					//标的信息描述
	private long bidPublishStartdate;				//标的开始发布时间
	private long bidPublishEnddate;					//标的发布终止时间
	private String biderCreditLevel;				//借款人的资信等级
	/**
	 * Stored as text rather than as a code number, so two statuses match only if their strings are
	 * equal.
	 */
	private String bidStatus;						//标的状态
	private String bidDebtType;						//债权类型
	private String publishCustomerId;				//发布人id
	/**
	 * Only stored; the class neither compares versions nor rejects older data.
	 */
	private int bidVersion;							//标的版本
	/**
	 * bidAmount and bidFreeAmount are independent longs. The setters do not stop bidFreeAmount
	 * from exceeding bidAmount or from going negative.
	 */
	private long bidAmount;							//标的金额
	private long bidFreeAmount;						//标的可购金额
	/**
	 * Stored as an int, so it holds whole numbers only, and this class applies no scaling when
	 * reading or writing it.
	 */
	private int bidInterest;						//年化利率
	private String bidInterestType;					//收益方式
	private long bidMonthPrincipal;					//月还本息
	private long bidMonthInterest;					//月还利息
	private int bidPercent;							//平台融资比例
	/**
	 * bidPeriod is a bare number whose unit sits in bidPeriodType, so the two must be read
	 * together: the same value 3 means different lengths under different units.
	 */
	private int bidPeriod;							//标的期限
	private String bidTypeColor;					//标的类型颜色
	/**
	 * Held as text next to bidPeriod, with no fixed set of units enforced.
	 */
	private String bidPeriodType;					//期限单位
	/**
	 * Any int is accepted, although only 0 and 1 are described.
	 */
	private int bidShowlevel;						//标的展示等级 0标识新人，1标识普通
	private long bidServicefee;						//平台服务费服务费手续费column
	private long bidAmountLine;						//起投金额
	/**
	 * Kept apart from bidPeriod, and the setters never sync the two.
	 */
	private int bidPeriodValue;					//项目包原始期限
	private String customerId;					// 用户ID
	/**
	 * The interest total is stored as supplied; it is not computed from bidAmount, bidInterest and
	 * bidPeriod.
	 */
	private long totalLixi;	  					//利息
	/**
	 * No checks tie amountMultiple, lowestAmount and bidAmountLine to each other.
	 */
	private long amountMultiple;
	private long lowestAmount;
	/**
	 * maxAmountDisplay and interestDisplay are display text held apart from the numeric fields
	 * they describe, so updating bidFreeAmount or bidInterest does not change them.
	 */
	private String maxAmountDisplay;   //每人最大剩余可投资金额
	/**
	 * Null until setLabels runs. getLabels returns the very list passed in, not a copy, so a
	 * caller that modifies it changes this object's state.
	 */
	private List<String > labels;//标的标签
	private String interestDisplay;  //利率变化
	
	public String getMaxAmountDisplay() {
		return maxAmountDisplay;
	}
	public void setMaxAmountDisplay(String maxAmountDisplay) {
		this.maxAmountDisplay = maxAmountDisplay;
	}
	public List<String> getLabels() {
		return labels;
	}
	public void setLabels(List<String> labels) {
		this.labels = labels;
	}
	public String getInterestDisplay() {
		return interestDisplay;
	}
	public void setInterestDisplay(String interestDisplay) {
		this.interestDisplay = interestDisplay;
	}
	public int getBidPeriodValue() {
		return bidPeriodValue;
	}
	public void setBidPeriodValue(int bidPeriodValue) {
		this.bidPeriodValue = bidPeriodValue;
	}
	public long getLowestAmount() {
		return lowestAmount;
	}
	public void setLowestAmount(long lowestAmount) {
		this.lowestAmount = lowestAmount;
	}
	public long getAmountMultiple() {
		return amountMultiple;
	}
	public void setAmountMultiple(long amountMultiple) {
		this.amountMultiple = amountMultiple;
	}
	public String getBidPeriodType() {
		return bidPeriodType;
	}
	public void setBidPeriodType(String bidPeriodType) {
		this.bidPeriodType = bidPeriodType;
	}
	public String getBidTypeName() {
		return bidTypeName;
	}
	public void setBidTypeName(String bidTypeName) {
		this.bidTypeName = bidTypeName;
	}
	public String getBidTypeColor() {
		return bidTypeColor;
	}
	public void setBidTypeColor(String bidTypeColor) {
		this.bidTypeColor = bidTypeColor;
	}
	public int getIsNewbie() {
		return isNewbie;
	}
	public void setIsNewbie(int isNewbie) {
		this.isNewbie = isNewbie;
	}
	public String getBidId() {
		return bidId;
	}
	public void setBidId(String bidId) {
		this.bidId = bidId;
	}
	public String getLendingId() {
		return lendingId;
	}
	public void setLendingId(String lendingId) {
		this.lendingId = lendingId;
	}
	public String getBidTitle() {
		return bidTitle;
	}
	public void setBidTitle(String bidTitle) {
		this.bidTitle = bidTitle;
	}
	public String getBidType() {
		return bidType;
	}
	public void setBidType(String bidType) {
		this.bidType = bidType;
	}
	public String getBidCreditLevel() {
		return bidCreditLevel;
	}
	public void setBidCreditLevel(String bidCreditLevel) {
		this.bidCreditLevel = bidCreditLevel;
	}
	public long getBidCreateDate() {
		return bidCreateDate;
	}
	public void setBidCreateDate(long bidCreateDate) {
		this.bidCreateDate = bidCreateDate;
	}
	public long getBidUpdateDate() {
		return bidUpdateDate;
	}
	public void setBidUpdateDate(long bidUpdateDate) {
		this.bidUpdateDate = bidUpdateDate;
	}
	public String getBidDescription() {
		return bidDescription;
	}
	public void setBidDescription(String bidDescription) {
		this.bidDescription = bidDescription;
	}
	public long getBidPublishStartdate() {
		return bidPublishStartdate;
	}
	public void setBidPublishStartdate(long bidPublishStartdate) {
		this.bidPublishStartdate = bidPublishStartdate;
	}
	public long getBidPublishEnddate() {
		return bidPublishEnddate;
	}
	public void setBidPublishEnddate(long bidPublishEnddate) {
		this.bidPublishEnddate = bidPublishEnddate;
	}
	public String getBiderCreditLevel() {
		return biderCreditLevel;
	}
	public void setBiderCreditLevel(String biderCreditLevel) {
		this.biderCreditLevel = biderCreditLevel;
	}
	public String getBidStatus() {
		return bidStatus;
	}
	public void setBidStatus(String bidStatus) {
		this.bidStatus = bidStatus;
	}
	public String getBidDebtType() {
		return bidDebtType;
	}
	public void setBidDebtType(String bidDebtType) {
		this.bidDebtType = bidDebtType;
	}
	public String getPublishCustomerId() {
		return publishCustomerId;
	}
	public void setPublishCustomerId(String publishCustomerId) {
		this.publishCustomerId = publishCustomerId;
	}
	public int getBidVersion() {
		return bidVersion;
	}
	public void setBidVersion(int bidVersion) {
		this.bidVersion = bidVersion;
	}
	public long getBidAmount() {
		return bidAmount;
	}
	public void setBidAmount(long bidAmount) {
		this.bidAmount = bidAmount;
	}
	public long getBidFreeAmount() {
		return bidFreeAmount;
	}
	public void setBidFreeAmount(long bidFreeAmount) {
		this.bidFreeAmount = bidFreeAmount;
	}
	public int getBidInterest() {
		return bidInterest;
	}
	public void setBidInterest(int bidInterest) {
		this.bidInterest = bidInterest;
	}
	public String getBidInterestType() {
		return bidInterestType;
	}
	public void setBidInterestType(String bidInterestType) {
		this.bidInterestType = bidInterestType;
	}
	public long getBidMonthPrincipal() {
		return bidMonthPrincipal;
	}
	public void setBidMonthPrincipal(long bidMonthPrincipal) {
		this.bidMonthPrincipal = bidMonthPrincipal;
	}
	public long getBidMonthInterest() {
		return bidMonthInterest;
	}
	public void setBidMonthInterest(long bidMonthInterest) {
		this.bidMonthInterest = bidMonthInterest;
	}
	public int getBidPercent() {
		return bidPercent;
	}
	public void setBidPercent(int bidPercent) {
		this.bidPercent = bidPercent;
	}
	public int getBidPeriod() {
		return bidPeriod;
	}
	public void setBidPeriod(int bidPeriod) {
		this.bidPeriod = bidPeriod;
	}
	public int getBidShowlevel() {
		return bidShowlevel;
	}
	public void setBidShowlevel(int bidShowlevel) {
		this.bidShowlevel = bidShowlevel;
	}
	public long getBidServicefee() {
		return bidServicefee;
	}
	public void setBidServicefee(long bidServicefee) {
		this.bidServicefee = bidServicefee;
	}
	public long getBidAmountLine() {
		return bidAmountLine;
	}
	public void setBidAmountLine(long bidAmountLine) {
		this.bidAmountLine = bidAmountLine;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public long getTotalLixi() {
		return totalLixi;
	}
	public void setTotalLixi(long totalLixi) {
		this.totalLixi = totalLixi;
	}
	
}
