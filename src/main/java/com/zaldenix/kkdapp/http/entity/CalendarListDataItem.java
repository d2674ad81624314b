/*
 * Describes one entry of the repayment calendar list as plain fields, each with a getter and a
 * setter, with no computation. Raw numbers (amounts, times, term and status code) sit next to
 * display strings such as termDesc, applyTimeDesc, billDateDesc, billStatusDesc and
 * billStatusColor. No setter updates its matching partner, so both must be filled from the same
 * source. Numeric fields read 0 and strings read null until set.
 */
package com.zaldenix.kkdapp.http.entity;

public class CalendarListDataItem {
	private String investText;
	/**
	 * isVirtualBid, isFirst and isFinance are int flags rather than booleans. Any value is
	 * accepted, so tests such as isFinance == 1 are left to callers.
	 */
	private int isVirtualBid;
	
	private String orderId;
	private int isFirst;
	private int isFinance; // 0是散标，1是金融科技项目
	/**
	 * billId and isFinance are stored independently, so nothing here keeps them agreeing on the
	 * project kind.
	 */
	private String billId;// 该字段为空或0，那么也表示他是散标项目
	private String financeTitle;// 如果"billId"是空，那么此字段值也是空
	private int billStatus;
	/**
	 * The expected and paid amounts form four parallel pairs: principal, interest, extra interest
	 * and coupon interest. The class never sums them, so any combined figure shown on screen is
	 * added by the caller.
	 */
	private long expectedPrincipal; // 预期本金(新数据可能为0)
	private long expectedInterest; // 预期利息(新数据可能为0)
	private long expectedExtraInterest;// 预期额外利息
	private long expectedCouponInterest;// 预期加息券利息（页面显示时请把额外利息也累加到一起）
	private long paidPrincipal; // 实收本金
	private long paidInterest; // 实收利息
	private long paidExtraInterest;// 实收额外利息
	private long paidCouponInterest;// 实收加息券利息（页面显示时请把实收额外利息也累加到一起）
	/**
	 * applyTime and billDate are raw long values. Their text forms live in applyTimeDesc and
	 * billDateDesc and are not produced from them here.
	 */
	private long applyTime; // 申购时间
	private long billDate; // 还款日期
	/**
	 * term carries no unit by itself; it has meaning only together with termUnit, whose codes are
	 * not defined in this class.
	 */
	private int term;
	private int termUnit;
	/**
	 * monthStat is held as given text; nothing here parses it into a month.
	 */
	private String monthStat; // 月份统计
	private String termDesc;
	private String applyTimeDesc;// 申购时间
	private String billDateDesc;
	private String billStatusDesc;// 状态描述
	/**
	 * The colour is kept as a string exactly as set, and its format is not checked.
	 */
	private String billStatusColor;// 状态字体的颜色
	
	public String getInvestText() {
		return investText;
	}

	public void setInvestText(String investText) {
		this.investText = investText;
	}

	public int getIsVirtualBid() {
		return isVirtualBid;
	}

	public void setIsVirtualBid(int isVirtualBid) {
		this.isVirtualBid = isVirtualBid;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(int isFirst) {
		this.isFirst = isFirst;
	}

	public int getIsFinance() {
		return isFinance;
	}

	public void setIsFinance(int isFinance) {
		this.isFinance = isFinance;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getFinanceTitle() {
		return financeTitle;
	}

	public void setFinanceTitle(String financeTitle) {
		this.financeTitle = financeTitle;
	}

	public int getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(int billStatus) {
		this.billStatus = billStatus;
	}

	public long getExpectedPrincipal() {
		return expectedPrincipal;
	}

	public void setExpectedPrincipal(long expectedPrincipal) {
		this.expectedPrincipal = expectedPrincipal;
	}

	public long getExpectedInterest() {
		return expectedInterest;
	}

	public void setExpectedInterest(long expectedInterest) {
		this.expectedInterest = expectedInterest;
	}

	public long getExpectedExtraInterest() {
		return expectedExtraInterest;
	}

	public void setExpectedExtraInterest(long expectedExtraInterest) {
		this.expectedExtraInterest = expectedExtraInterest;
	}

	public long getExpectedCouponInterest() {
		return expectedCouponInterest;
	}

	public void setExpectedCouponInterest(long expectedCouponInterest) {
		this.expectedCouponInterest = expectedCouponInterest;
	}

	public long getPaidPrincipal() {
		return paidPrincipal;
	}

	public void setPaidPrincipal(long paidPrincipal) {
		this.paidPrincipal = paidPrincipal;
	}

	public long getPaidInterest() {
		return paidInterest;
	}

	public void setPaidInterest(long paidInterest) {
		this.paidInterest = paidInterest;
	}

	public long getPaidExtraInterest() {
		return paidExtraInterest;
	}

	public void setPaidExtraInterest(long paidExtraInterest) {
		this.paidExtraInterest = paidExtraInterest;
	}

	public long getPaidCouponInterest() {
		return paidCouponInterest;
	}

	public void setPaidCouponInterest(long paidCouponInterest) {
		this.paidCouponInterest = paidCouponInterest;
	}

	public long getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(long applyTime) {
		this.applyTime = applyTime;
	}

	public long getBillDate() {
		return billDate;
	}

	public void setBillDate(long billDate) {
		this.billDate = billDate;
	}

	public int getTerm() {
		return term;
	}

	public void setTerm(int term) {
		this.term = term;
	}

	public int getTermUnit() {
		return termUnit;
	}

	public void setTermUnit(int termUnit) {
		this.termUnit = termUnit;
	}

	public String getMonthStat() {
		return monthStat;
	}

	public void setMonthStat(String monthStat) {
		this.monthStat = monthStat;
	}

	public String getTermDesc() {
		return termDesc;
	}

	public void setTermDesc(String termDesc) {
		this.termDesc = termDesc;
	}

	public String getApplyTimeDesc() {
		return applyTimeDesc;
	}

	public void setApplyTimeDesc(String applyTimeDesc) {
		this.applyTimeDesc = applyTimeDesc;
	}

	public String getBillDateDesc() {
		return billDateDesc;
	}

	public void setBillDateDesc(String billDateDesc) {
		this.billDateDesc = billDateDesc;
	}

	public String getBillStatusDesc() {
		return billStatusDesc;
	}

	public void setBillStatusDesc(String billStatusDesc) {
		this.billStatusDesc = billStatusDesc;
	}

	public String getBillStatusColor() {
		return billStatusColor;
	}

	public void setBillStatusColor(String billStatusColor) {
		this.billStatusColor = billStatusColor;
	}

}
