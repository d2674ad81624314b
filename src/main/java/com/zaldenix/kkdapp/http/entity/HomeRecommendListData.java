/*
 * Holds one recommended item's title, rate figures, amounts and progress as plain fields, with
 * getter and setter pairs that store values unchanged.
 */
package com.zaldenix.kkdapp.http.entity;

public class HomeRecommendListData {
    private String title;

    private String interestDisplay;
    /**
     * bidProgress is a String that is set on its own; nothing here derives it from
     * buyFreeAmountSum and amount, so keeping the three consistent is left to the code that sets
     * them.
     */
    private String bidProgress;//投标进度
    /**
     * Amounts and counts are ints, so each holds whole numbers from -2147483648 to 2147483647, and
     * no sign check stops a negative value.
     */
    private int buyFreeAmountSum;//已认购金额
    private int buyNumSum;//购买总人数
    private int amount;//认购金额
    private int freeAmount;//可认购金额
    /**
     * interest is an int set separately from interestDisplay, so the displayed text is not built
     * from this number here.
     */
    private int interest;//年化利率
    private String yuebaoId;

    public String getInterestDisplay() {
        return interestDisplay;
    }

    public void setInterestDisplay(String interestDisplay) {
        this.interestDisplay = interestDisplay;
    }

    public String getBidProgress() {
        return bidProgress;
    }

    public void setBidProgress(String bidProgress) {
        this.bidProgress = bidProgress;
    }

    public int getBuyFreeAmountSum() {
        return buyFreeAmountSum;
    }

    public void setBuyFreeAmountSum(int buyFreeAmountSum) {
        this.buyFreeAmountSum = buyFreeAmountSum;
    }

    public int getBuyNumSum() {
        return buyNumSum;
    }

    public void setBuyNumSum(int buyNumSum) {
        this.buyNumSum = buyNumSum;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getFreeAmount() {
        return freeAmount;
    }

    public void setFreeAmount(int freeAmount) {
        this.freeAmount = freeAmount;
    }

    public int getInterest() {
        return interest;
    }

    public void setInterest(int interest) {
        this.interest = interest;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYuebaoId() {
        return yuebaoId;
    }

    public void setYuebaoId(String yuebaoId) {
        this.yuebaoId = yuebaoId;
    }
}
