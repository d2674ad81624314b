/*
 * Mutable holder of a title, an id string, an int interest and two long amounts. The setters store
 * values without range checks.
 */
package com.zaldenix.kkdapp.http.entity;

public class EveryDayYuebao {

    /**
     * amount : 56816
     * interest : 2
     * title : YQB
     */

    private String title;
    private String yuebaoId;
    private long lowestAmount;

    /**
     * Returns 0 when the value was never set, which cannot be told apart from an explicit zero.
     */
    public long getLowestAmount() {
        return lowestAmount;
    }

    public void setLowestAmount(long lowestAmount) {
        this.lowestAmount = lowestAmount;
    }

    public String getYuebaoId() {
        return yuebaoId;
    }

    public void setYuebaoId(String yuebaoId) {
        this.yuebaoId = yuebaoId;
    }

    /**
     * interest is an int, so it holds whole numbers only; a fractional value would not fit this
     * field type.
     */
    private int interest;
    private long amount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getInterest() {
        return interest;
    }

    public void setInterest(int interest) {
        this.interest = interest;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
