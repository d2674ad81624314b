/*
 * Carries the deposit and withhold authorization state as plain fields: two page addresses, two
 * tip texts and three int flags. Each is read and written through its own getter and setter.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * 扣款授权
 */
public class WithHoldAuth {

    private String sinaDepositUrl; //存管密码开通地址
    /**
     * The flags are ints, not booleans, and default to 0, so until the setters run the object
     * reads as no password and no authorization.
     */
    private int isSinaPayPassword; //是否存管开通密码(0-否，1-是)
    private int isWithholdAuth;//是否扣款授权(0-否，1-是)
    private String sinaWithholdAuthUrl;//扣款授权H5地址
    private String payPasswordTips;//存管密码提示
    private String withholdAuthTips;//扣款授权提示

    /**
     * This also defaults to 0, the value meaning withdrawal is not allowed, and nothing links it
     * to the two flags above.
     */
    private int withdrawStatus;//(0-不允许提现 1-允许提现)

    public String getSinaDepositUrl() {
        return sinaDepositUrl;
    }

    public void setSinaDepositUrl(String sinaDepositUrl) {
        this.sinaDepositUrl = sinaDepositUrl;
    }

    public int getIsSinaPayPassword() {
        return isSinaPayPassword;
    }

    public void setIsSinaPayPassword(int isSinaPayPassword) {
        this.isSinaPayPassword = isSinaPayPassword;
    }

    public int getIsWithholdAuth() {
        return isWithholdAuth;
    }

    public void setIsWithholdAuth(int isWithholdAuth) {
        this.isWithholdAuth = isWithholdAuth;
    }

    public String getSinaWithholdAuthUrl() {
        return sinaWithholdAuthUrl;
    }

    public void setSinaWithholdAuthUrl(String sinaWithholdAuthUrl) {
        this.sinaWithholdAuthUrl = sinaWithholdAuthUrl;
    }

    public String getPayPasswordTips() {
        return payPasswordTips;
    }

    public void setPayPasswordTips(String payPasswordTips) {
        this.payPasswordTips = payPasswordTips;
    }

    public String getWithholdAuthTips() {
        return withholdAuthTips;
    }

    public void setWithholdAuthTips(String withholdAuthTips) {
        this.withholdAuthTips = withholdAuthTips;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setWithdrawStatus(int withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }
}
