/*
 * Holds two tip strings as independent fields read and written by plain accessors. Either one may
 * be null when it was not set.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * 是否开启多次投标服务
 *
 */
public class FirstPoiTipsData {
    private String firstPoiTips1;//第一个提示
    private String firstPoiTips2;//第二个提示

    public String getFirstPoiTips1() {
        return firstPoiTips1;
    }

    public void setFirstPoiTips1(String firstPoiTips1) {
        this.firstPoiTips1 = firstPoiTips1;
    }

    public String getFirstPoiTips2() {
        return firstPoiTips2;
    }

    public void setFirstPoiTips2(String firstPoiTips2) {
        this.firstPoiTips2 = firstPoiTips2;
    }
}
