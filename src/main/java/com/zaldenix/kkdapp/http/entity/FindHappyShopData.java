/*
 * Carries the shop entry's link, title, description, flag and image settings as plain fields.
 * Nothing is derived from them, and toString reports only a subset.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * 积分商城
 *
 */
public class FindHappyShopData {

    private String happyShopUrl;//商城地址
    /**
     * happyShopFlag is an int, so the code that reads it decides which values mean show; no
     * constants are defined here.
     */
    private int happyShopFlag;//是否显示上新状态
    private String happyShopTitle;//商城标题
    private String happyShopDesc;//商城描述

    private String coinMisUrl;
    private String happyShopImageUrl;
    private String happyShopNewImageUrl;
    /**
     * newImageTimestmp is a long stored as received. This class does not compare it with the
     * current time or choose between the two image URLs.
     */
    private long newImageTimestmp;


    public String getCoinMisUrl() {
        return coinMisUrl;
    }

    public void setCoinMisUrl(String coinMisUrl) {
        this.coinMisUrl = coinMisUrl;
    }

    public String getHappyShopImageUrl() {
        return happyShopImageUrl;
    }

    public void setHappyShopImageUrl(String happyShopImageUrl) {
        this.happyShopImageUrl = happyShopImageUrl;
    }

    public long getNewImageTimestmp() {
        return newImageTimestmp;
    }

    public void setNewImageTimestmp(long newImageTimestmp) {
        this.newImageTimestmp = newImageTimestmp;
    }

    public String getHappyShopTitle() {
        return happyShopTitle;
    }

    public void setHappyShopTitle(String happyShopTitle) {
        this.happyShopTitle = happyShopTitle;
    }

    public String getHappyShopDesc() {
        return happyShopDesc;
    }

    public void setHappyShopDesc(String happyShopDesc) {
        this.happyShopDesc = happyShopDesc;
    }

    public String getHappyShopUrl() {
        return happyShopUrl;
    }

    public void setHappyShopUrl(String happyShopUrl) {
        this.happyShopUrl = happyShopUrl;
    }

    public int getHappyShopFlag() {
        return happyShopFlag;
    }

    public void setHappyShopFlag(int happyShopFlag) {
        this.happyShopFlag = happyShopFlag;
    }

    /**
     * Prints only happyShopUrl and happyShopFlag. The title, description, image URLs, timestamp
     * and coinMisUrl never appear in the output, so logs built from it leave them out.
     */
    @Override
    public String toString() {
        return "FindHappyShopData [happyShopUrl=" + happyShopUrl
                + ", happyShopFlag=" + happyShopFlag + "]";
    }


    public String getHappyShopNewImageUrl() {
        return happyShopNewImageUrl;
    }

    public void setHappyShopNewImageUrl(String happyShopNewImageUrl) {
        this.happyShopNewImageUrl = happyShopNewImageUrl;
    }

}
