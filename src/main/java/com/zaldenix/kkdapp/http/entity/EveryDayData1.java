/*
 * Holds four figures as plain fields: a double rate, a String progress value, an int count and a
 * long amount. The setters do no checking or conversion.
 */
package com.zaldenix.kkdapp.http.entity;

public class EveryDayData1 {
    //新手计划预期收益
    private double rates;

    //新手计划投标进度
    private String bidProgress;

    //购买新手项目人数
    private int buyNumSum;

    //购买新手 项目金额
    private long buyFreeAmountSum;

    public double getRates() {
        return rates;
    }

    public void setRates(double rates) {
        this.rates = rates;
    }

    /**
     * Progress is kept as text, so any numeric use needs parsing by the caller.
     */
    public String getBidProgress() {
        return bidProgress;
    }

    public void setBidProgress(String bidProgress) {
        this.bidProgress = bidProgress;
    }

    public int getBuyNumSum() {
        return buyNumSum;
    }

    public void setBuyNumSum(int buyNumSum) {
        this.buyNumSum = buyNumSum;
    }

    public long getBuyFreeAmountSum() {
        return buyFreeAmountSum;
    }

    public void setBuyFreeAmountSum(long buyFreeAmountSum) {
        this.buyFreeAmountSum = buyFreeAmountSum;
    }
}
