/*
 * Wraps an int code and a desc string around three payload objects, AccHomeData, AppData and
 * MyProperty, plus one transfer link. The code starts at 0 and the rest start null until set.
 */
package com.zaldenix.kkdapp.http.entity;

public class AllAccountInfo {
    private String alipayTransferUrl;
    private AccHomeData accHomeData;
    /**
     * Int starting at 0, so an object never filled reads the same as a code of 0.
     */
    private int code;
    private AppData appData;
    /**
     * Typed MyProperty, though its getter and setter use the name otherData.
     */
    private MyProperty otherData;
    /**
     * Plain text with no default, so it is null until set.
     */
    private String desc;

    public String getAlipayTransferUrl() {
        return alipayTransferUrl;
    }

    public void setAlipayTransferUrl(String alipayTransferUrl) {
        this.alipayTransferUrl = alipayTransferUrl;
    }

    public AccHomeData getAccHomeData() {
        return accHomeData;
    }

    public void setAccHomeData(AccHomeData accHomeData) {
        this.accHomeData = accHomeData;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public AppData getAppData() {
        return appData;
    }

    public void setAppData(AppData appData) {
        this.appData = appData;
    }

    public MyProperty getOtherData() {
        return otherData;
    }

    public void setOtherData(MyProperty otherData) {
        this.otherData = otherData;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
