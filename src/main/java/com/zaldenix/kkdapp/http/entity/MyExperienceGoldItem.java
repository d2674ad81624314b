/*
 * Holds one record of bid data as plain fields with a getter and setter for each, plus a toString
 * that prints them. Every setter stores the value as given, with no checks or conversions. No
 * field is derived from another inside the class, so related values such as the totals, the
 * display strings and the several period fields agree only if the caller sets them that way. Unset
 * long and int fields read as 0, and unset String and array fields read as null.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.Arrays;

public class MyExperienceGoldItem {
	/**
	 * Read and written only through its accessors; it is a long, so it reads 0 until set.
	 */
	private long countDown;
	private String bidId;// 投资id
	private String lendingId;// 投资计划id
	private String bidTitle;// 投资标题
	private String bidType;// 投资类型
	/**
	 * Separate from biderCreditLevel below; the class never copies one into the other.
	 */
	private String bidCreditLevel;
	/**
	 * Kept as a raw long, unlike bidStartdate, payDate and dueDate, which are strings; 0 means
	 * never set.
	 */
	private long bidCreateDate;
	private long bidUpdateDate;
	private String bidDescription;
	/**
	 * Stored as a long like bidCreateDate, while bidStartdate further down is a String; nothing
	 * here ties the two together.
	 */
	private long bidPublishStartdate;// 标的开始销售时间
	private long bidPublishEnddate;// 标的结束销售时间
	private String biderCreditLevel;
	private String bidStatus;
	private String bidDebtType;
	private String publishCustomerId;
	private String bidVersion;
	/**
	 * Nothing here checks that bidFreeAmount stays between 0 and this total, and the class
	 * computes no progress from them; bidProgress is stored separately.
	 */
	private long bidAmount;// 标的总金额
	private long bidFreeAmount;// 未投金额
	/**
	 * Stored as text while bidMonthInterest is a long, so any arithmetic on it needs parsing by
	 * the caller.
	 */
	private String bidInterest;
	private String bidInterestType;//计息方式（天、月、季）
	/**
	 * Text, unlike the long bidMonthInterest beside it; the two are never combined here.
	 */
	private String bidMonthPrincipal;
	private long bidMonthInterest;
	/**
	 * Held as text and not computed from bidAmount and bidFreeAmount.
	 */
	private String bidPercent;
	private String bidPeriod;// 投资期限
	private String bidShowlevel;// 投资显示级别
	/**
	 * A long, so it can hold whole numbers only; the class applies no scale to it.
	 */
	private long bidServicefee;// 标的服务费率
	/**
	 * Stored with no link to bidAmount; the class enforces no relation between them.
	 */
	private long bidAmountLine;
	private String customerId;
	/**
	 * A long total kept as set; nothing here sums it from the interest fields.
	 */
	private long totalLixi;
	private String bidStartdate;// 投资开始时间
	/**
	 * This flag, isManagefee and isJiaXi are strings, not booleans, so callers test them by
	 * comparing text, and null means never set.
	 */
	private String isNewbie;// 是否是新手标
	private long lowestAmount;// 最低购买金额
	/**
	 * Stored as given, including 0; a caller that divides an amount by it must guard that case
	 * itself.
	 */
	private long amountMultiple;
	private String isManagefee;// 是否收取管理费
	/**
	 * An int, so an unset value reads as 0 and cannot be told apart from a real 0.
	 */
	private int productType;// 产品类型
	private String isJiaXi;
	/**
	 * Text, while lowestAmount is a long; maxAmountDisplay below is a separate string and is not
	 * built from this one.
	 */
	private String maxAmount;// 新手标红包的最高限额
	private String payDate;// 新手标的首月还款时间
	/**
	 * Text like payDate; no parsing or comparison with the long publish dates happens here.
	 */
	private String dueDate;// 投资到期时间
	private String city;
	/**
	 * The setter keeps the caller's array reference and the getter hands back that same array, so
	 * edits made through either side show up in this object.
	 */
	private String[] labels;

	/**
	 * The display fields from here on are held beside the raw values they relate to and are never
	 * derived from them inside the class.
	 */
	private String bidPeriodWeb;// 投资期限web端显示信息
	private String bidTypeName;// 投资类型名称
	private String bidTypeColor;// 投资类型颜色
	private String interestDisplay;// 投资利率
	private String maxAmountDisplay;// 投资最大投资金额

	private String bidTypeValue;// 标的类型值
	private String bidProgress;// 标的销售进度显示
	/**
	 * bidPeriod, bidPeriodWeb, bidPeriodValue and bidPeriodType are four independent fields;
	 * changing one leaves the others as they were.
	 */
	private String bidPeriodValue;// 标的期限时间
	private String bidPeriodType;//产品期限类型：天为DAY、月为 MONTH、季度为SEASON

	public long getCountDown() {
		return countDown;
	}

	public void setCountDown(long countDown) {
		this.countDown = countDown;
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

	public String getBidVersion() {
		return bidVersion;
	}

	public void setBidVersion(String bidVersion) {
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

	public String getBidInterest() {
		return bidInterest;
	}

	public void setBidInterest(String bidInterest) {
		this.bidInterest = bidInterest;
	}

	public String getBidInterestType() {
		return bidInterestType;
	}

	public void setBidInterestType(String bidInterestType) {
		this.bidInterestType = bidInterestType;
	}

	public String getBidMonthPrincipal() {
		return bidMonthPrincipal;
	}

	public void setBidMonthPrincipal(String bidMonthPrincipal) {
		this.bidMonthPrincipal = bidMonthPrincipal;
	}

	public long getBidMonthInterest() {
		return bidMonthInterest;
	}

	public void setBidMonthInterest(long bidMonthInterest) {
		this.bidMonthInterest = bidMonthInterest;
	}

	public String getBidPercent() {
		return bidPercent;
	}

	public void setBidPercent(String bidPercent) {
		this.bidPercent = bidPercent;
	}

	public String getBidPeriod() {
		return bidPeriod;
	}

	public void setBidPeriod(String bidPeriod) {
		this.bidPeriod = bidPeriod;
	}

	public String getBidShowlevel() {
		return bidShowlevel;
	}

	public void setBidShowlevel(String bidShowlevel) {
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

	public String getBidStartdate() {
		return bidStartdate;
	}

	public void setBidStartdate(String bidStartdate) {
		this.bidStartdate = bidStartdate;
	}

	public String getIsNewbie() {
		return isNewbie;
	}

	public void setIsNewbie(String isNewbie) {
		this.isNewbie = isNewbie;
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

	public String getIsManagefee() {
		return isManagefee;
	}

	public void setIsManagefee(String isManagefee) {
		this.isManagefee = isManagefee;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public String getIsJiaXi() {
		return isJiaXi;
	}

	public void setIsJiaXi(String isJiaXi) {
		this.isJiaXi = isJiaXi;
	}

	public String getMaxAmount() {
		return maxAmount;
	}

	public void setMaxAmount(String maxAmount) {
		this.maxAmount = maxAmount;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Returns the stored array itself, not a copy; null if never set.
	 */
	public String[] getLabels() {
		return labels;
	}

	/**
	 * No copy and no null check; a later change to the passed array is seen here.
	 */
	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public String getBidPeriodWeb() {
		return bidPeriodWeb;
	}

	public void setBidPeriodWeb(String bidPeriodWeb) {
		this.bidPeriodWeb = bidPeriodWeb;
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

	public String getInterestDisplay() {
		return interestDisplay;
	}

	public void setInterestDisplay(String interestDisplay) {
		this.interestDisplay = interestDisplay;
	}

	public String getMaxAmountDisplay() {
		return maxAmountDisplay;
	}

	public void setMaxAmountDisplay(String maxAmountDisplay) {
		this.maxAmountDisplay = maxAmountDisplay;
	}

	public String getBidTypeValue() {
		return bidTypeValue;
	}

	public void setBidTypeValue(String bidTypeValue) {
		this.bidTypeValue = bidTypeValue;
	}

	public String getBidProgress() {
		return bidProgress;
	}

	public void setBidProgress(String bidProgress) {
		this.bidProgress = bidProgress;
	}

	public String getBidPeriodValue() {
		return bidPeriodValue;
	}

	public void setBidPeriodValue(String bidPeriodValue) {
		this.bidPeriodValue = bidPeriodValue;
	}

	public String getBidPeriodType() {
		return bidPeriodType;
	}

	public void setBidPeriodType(String bidPeriodType) {
		this.bidPeriodType = bidPeriodType;
	}

	@Override
	public String toString() {
		// Builds the text by plain concatenation in field order, leaving out countDown. Null
		// Strings print as null, and labels goes through Arrays.toString, so its elements appear
		// and a null array prints as null.
		return "MyExperienceGoldItem [bidId=" + bidId + ", lendingId="
				+ lendingId + ", bidTitle=" + bidTitle + ", bidType=" + bidType
				+ ", bidCreditLevel=" + bidCreditLevel + ", bidCreateDate="
				+ bidCreateDate + ", bidUpdateDate=" + bidUpdateDate
				+ ", bidDescription=" + bidDescription
				+ ", bidPublishStartdate=" + bidPublishStartdate
				+ ", bidPublishEnddate=" + bidPublishEnddate
				+ ", biderCreditLevel=" + biderCreditLevel + ", bidStatus="
				+ bidStatus + ", bidDebtType=" + bidDebtType
				+ ", publishCustomerId=" + publishCustomerId + ", bidVersion="
				+ bidVersion + ", bidAmount=" + bidAmount + ", bidFreeAmount="
				+ bidFreeAmount + ", bidInterest=" + bidInterest
				+ ", bidInterestType=" + bidInterestType
				+ ", bidMonthPrincipal=" + bidMonthPrincipal
				+ ", bidMonthInterest=" + bidMonthInterest + ", bidPercent="
				+ bidPercent + ", bidPeriod=" + bidPeriod + ", bidShowlevel="
				+ bidShowlevel + ", bidServicefee=" + bidServicefee
				+ ", bidAmountLine=" + bidAmountLine + ", customerId="
				+ customerId + ", totalLixi=" + totalLixi + ", bidStartdate="
				+ bidStartdate + ", isNewbie=" + isNewbie + ", lowestAmount="
				+ lowestAmount + ", amountMultiple=" + amountMultiple
				+ ", isManagefee=" + isManagefee + ", productType="
				+ productType + ", isJiaXi=" + isJiaXi + ", maxAmount="
				+ maxAmount + ", payDate=" + payDate + ", dueDate=" + dueDate
				+ ", city=" + city + ", labels=" + Arrays.toString(labels)
				+ ", bidPeriodWeb=" + bidPeriodWeb + ", bidTypeName="
				+ bidTypeName + ", bidTypeColor=" + bidTypeColor
				+ ", interestDisplay=" + interestDisplay
				+ ", maxAmountDisplay=" + maxAmountDisplay + ", bidTypeValue="
				+ bidTypeValue + ", bidProgress=" + bidProgress
				+ ", bidPeriodValue=" + bidPeriodValue + ", bidPeriodType="
				+ bidPeriodType + "]";
	}
	
}
