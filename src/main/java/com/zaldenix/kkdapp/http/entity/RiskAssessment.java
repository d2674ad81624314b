/*
 * Holds a risk assessment result, namely a status flag, a target address and a type code, with
 * plain accessors.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * 风险评估
 * */
public class RiskAssessment {
    private boolean assesStatus;   //风险评估状态
    private String assesUrl;   //风险评估跳转地址
    /**
     * Stored as a String, so compare with "0", "1" or "2" as text.
     */
    private String assesType;   //0,不是在活动期间,1.已评估  2.转到风险评估  注：  1.已评估是评估活动期间,2.转到风险评估 是会员点击风险评估

    public boolean isAssesStatus() {
        return assesStatus;
    }

    public void setAssesStatus(boolean assesStatus) {
        this.assesStatus = assesStatus;
    }

    public String getAssesUrl() {
        return assesUrl;
    }

    public void setAssesUrl(String assesUrl) {
        this.assesUrl = assesUrl;
    }

    public String getAssesType() {
        return assesType;
    }

    public void setAssesType(String assesType) {
        this.assesType = assesType;
    }
}
