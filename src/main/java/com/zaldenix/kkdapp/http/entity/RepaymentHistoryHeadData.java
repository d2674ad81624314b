/*
 * Holds one month label that getDataList uses as a group key; since equals is not overridden, keys
 * match by identity.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * 还款历史时间头
 */
public class RepaymentHistoryHeadData {
    /**年月*/
    private String monthStat;

    public String getMonthStat() {
        return monthStat;
    }

    public void setMonthStat(String monthStat) {
        this.monthStat = monthStat;
    }
}
