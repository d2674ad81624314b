/*
 * Holds the arrival time and the fee of a withdrawal as two strings, so neither can be compared or
 * summed without parsing, and both are null until set.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 *  收益取现数据
 */
public class WithDrawData {

    private String withdrawTime;//到账时间

    private String userFee;//提现手续费

    public String getWithdrawTime() {
        return withdrawTime;
    }

    public void setWithdrawTime(String withdrawTime) {
        this.withdrawTime = withdrawTime;
    }

    public String getUserFee() {
        return userFee;
    }

    public void setUserFee(String userFee) {
        this.userFee = userFee;
    }
}
