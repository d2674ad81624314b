/*
 * Groups several parts of one response in a single mutable holder: a nested EveryDayData1, an
 * EveryDayYuebao, a StopInfoEntity, a YuEBaoXieYiEntity, a detail URL string, a list of
 * YueBaoAdEntity items and an int send time. The accessors only store and return references, so
 * any nested part left unset reads as null.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class EveryDayData {
    //新手计划
    private EveryDayData1 data;

    //余额宝
    private EveryDayYuebao yuebao;

    //停标
    private StopInfoEntity stopInfo;

    public StopInfoEntity getStopInfo() {
        return stopInfo;
    }

    public void setStopInfo(StopInfoEntity stopInfo) {
        this.stopInfo = stopInfo;
    }

    public YuEBaoXieYiEntity getYuebaoXy() {
        return yuebaoXy;
    }

    public void setYuebaoXy(YuEBaoXieYiEntity yuebaoXy) {
        this.yuebaoXy = yuebaoXy;
    }

    /**
     * This field is declared after its accessors, which Java allows, so the order of declarations
     * here has no effect on behaviour.
     */
    private YuEBaoXieYiEntity yuebaoXy;
    private String yuebaoDetailUrl;

    public String getYuebaoDetailUrl() {
        return yuebaoDetailUrl;
    }

    public void setYuebaoDetailUrl(String yuebaoDetailUrl) {
        this.yuebaoDetailUrl = yuebaoDetailUrl;
    }

    private List<YueBaoAdEntity> yuebaoProperty;

    /**
     * Returns the stored list itself, so a caller that modifies it also changes this object's
     * contents.
     */
    public List<YueBaoAdEntity> getYuebaoProperty() {
        return yuebaoProperty;
    }

    public void setYuebaoProperty(List<YueBaoAdEntity> yuebaoProperty) {
        this.yuebaoProperty = yuebaoProperty;
    }

    //判断预发唤醒指令的时间
    private int yuEBaoSendTime=0;

    public EveryDayData1 getData() {
        return data;
    }

    public void setData(EveryDayData1 data) {
        this.data = data;
    }

    public EveryDayYuebao getYuebao() {
        return yuebao;
    }

    public void setYuebao(EveryDayYuebao yuebao) {
        this.yuebao = yuebao;
    }

    public int getYuEBaoSendTime() {
        return yuEBaoSendTime;
    }

    public void setYuEBaoSendTime(int yuEBaoSendTime) {
        this.yuEBaoSendTime = yuEBaoSendTime;
    }
}
