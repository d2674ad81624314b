/*
 * Pairs a coupon name with an int image value in a mutable holder. It can be built empty and
 * filled by setters, or filled at once by the two-argument constructor.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * 用于保存优惠券名称的实体类
 *
 */
public class DiscountCoupon {

    private String couponName;
    private int couponimg;

    /**
     * Leaves couponName null and couponimg 0 until the setters run.
     */
    public DiscountCoupon() {
    }

    public DiscountCoupon(String couponName,int couponimg) {
        this.couponName = couponName;
        this.couponimg=couponimg;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public int getCouponimg() {
        return couponimg;
    }

    public void setCouponimg(int couponimg) {
        this.couponimg = couponimg;
    }
}
