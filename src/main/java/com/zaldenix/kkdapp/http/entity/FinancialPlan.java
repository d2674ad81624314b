/*
 * Mutable holder for one plan entry: two long amounts, an investor nickname, a plan date label and
 * an image URL. Each is set and read without conversion.
 */
package com.zaldenix.kkdapp.http.entity;

public class FinancialPlan {

    /**
     * couponsAmount : 10
     * payAmount : 987106
     * financeDateString : 计划1065期
     */

    private long couponsAmount;
    /**
     * payAmount and couponsAmount are separate longs; nothing here derives one from the other or
     * subtracts the coupon.
     */
    private long payAmount;
    private String investorNick;
    private String financeDateString;
    /**
     * imageUrl is returned as the raw string, with no URL validation.
     */
    private String imageUrl;

    public long getCouponsAmount() {
        return couponsAmount;
    }

    public void setCouponsAmount(long couponsAmount) {
        this.couponsAmount = couponsAmount;
    }

    public long getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(long payAmount) {
        this.payAmount = payAmount;
    }

    public String getInvestorNick() {
        return investorNick;
    }

    public void setInvestorNick(String investorNick) {
        this.investorNick = investorNick;
    }

    public String getFinanceDateString() {
        return financeDateString;
    }

    public void setFinanceDateString(String financeDateString) {
        this.financeDateString = financeDateString;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
