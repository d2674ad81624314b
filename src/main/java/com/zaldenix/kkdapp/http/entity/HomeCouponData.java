package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * Coupons to offer in the home popup.
 */
public class HomeCouponData {
	private KkdHomePop kkdHomePop; // null when there is nothing to offer

	public KkdHomePop getKkdHomePop() {
		return kkdHomePop;
	}

	/**
	 * The popup: its id, title and coupons.
	 */
	public static class KkdHomePop {
		private String id;
		private String couponTitle;
		private List<HomeCouponDetail> couponList;

		public String getId() {
			return id;
		}

		public String getCouponTitle() {
			return couponTitle;
		}

		public List<HomeCouponDetail> getCouponList() {
			return couponList;
		}
	}

	/**
	 * One coupon of the popup, all as display text.
	 */
	public static class HomeCouponDetail {
		private String type;
		private String amount;
		private String finType;
		private String lowestAmount;

		public String getType() {
			return type;
		}

		public String getAmount() {
			return amount;
		}

		public String getFinType() {
			return finType;
		}

		public String getLowestAmount() {
			return lowestAmount;
		}
	}
}
