package com.zaldenix.kkdapp.http.entity;

import java.io.Serializable;

/**
 * One coupon of the user. amount and lowestAmount are in cents;
 * type 1 cash, 2 rate, 3 cashback, 4 withdraw fee. status is "未使用", "已使用" or "已过期".
 */
public class MyDiscountCouponDataList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String couponId;
	private String title;
	private int type;
	private String typeDesc;
	private long amount;
	private String amountDesc; // e.g. "¥10"
	private int lowestAmount;
	private String lowestAmountDesc;
	private String status;
	private int isUse; // 1 shows the "go use" button
	private int isGeneral; // 1 when it is good for all products
	private String useProduct;
	private String source;
	private String beginDate;
	private String endDate;
	private String daysPeriodDesc;

	public String getCouponId() {
		return couponId;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public long getAmount() {
		return amount;
	}

	public String getAmountDesc() {
		return amountDesc;
	}

	public int getLowestAmount() {
		return lowestAmount;
	}

	public String getLowestAmountDesc() {
		return lowestAmountDesc;
	}

	public String getStatus() {
		return status;
	}

	public int getIsUse() {
		return isUse;
	}

	public int getIsGeneral() {
		return isGeneral;
	}

	public String getUseProduct() {
		return useProduct;
	}

	public String getSource() {
		return source;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getDaysPeriodDesc() {
		return daysPeriodDesc;
	}
}
