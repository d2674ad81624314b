package com.zaldenix.kkdapp.http.entity;

/**
 * One entry of the coupon type filter. type is sent as the coupon type, "" for all.
 */
public class CouponTypeEntity {
	private String name;
	private String type;
	private boolean check;

	public CouponTypeEntity(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
