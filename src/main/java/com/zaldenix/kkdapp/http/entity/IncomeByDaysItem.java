/*
 * Holds one day's scheduled and received amounts in four parallel categories, principal, interest,
 * extra and coupon, each with an expected and a paid field. All are plain long values with no
 * totals or checks, so a day's figure is summed by the caller, for example 5000 + 300 + 0 + 20 =
 * 5320 expected.
 */
package com.zaldenix.kkdapp.http.entity;

public class IncomeByDaysItem {
	 
    /**
     * The setter accepts any int, so 0 or 32 are stored despite the 1 to 31 range in its comment;
     * a caller indexing a 31-slot array by day minus 1 must check first.
     */
    private int dayOfMonth;//日号(1~31)
    private long expectedPrincipal;   //该天 本金回款
    private long expectedInterest; //该天 利息回款
    private long expectedExtraInterest;    //该天 手动回款
    private long expectedCouponInterest;  //该天 加息回款
    
    private long paidPrincipal;   //该天 本金入账
    private long paidInterest;   //该天 利息入账
    private long paidExtraInterest;   //该天 手动入账
    private long paidCouponInterest;   //该天 加息入账

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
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
 

    
}
