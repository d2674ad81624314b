/*
 * Holds one payback row for a product: total and income as doubles, a date and two extra figures
 * as Strings, an int row number, and an int status code. No method computes anything.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * 产品详情里面对应的的回款计划的数据
 */
public class BidDetailsItem {
    /**
     * Double, so summing several rows can show binary rounding, such as 0.1 + 0.2 giving
     * 0.30000000000000004.
     */
    private double total;
    private String date;
    private int bill_num;
    //==表示回款状态  0为已登记回款 1为部分回款  2为暂无回款 3为暂无回款(逾期)
    private int payment_status;
    private double income;
    /**
     * A String, while income is a double, so combining the two needs a parse.
     */
    private String income_compensate;
    //==应计时天数
    private String interest_days;

    public String getInterest_days() {
        return interest_days;
    }

    public void setInterest_days(String interest_days) {
        this.interest_days = interest_days;
    }

    public String getIncome_compensate() {
        return income_compensate;
    }

    public void setIncome_compensate(String income_compensate) {
        this.income_compensate = income_compensate;
    }

    public int getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(int payment_status) {
        this.payment_status = payment_status;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public int getBill_num() {
        return bill_num;
    }

    public void setBill_num(int bill_num) {
        this.bill_num = bill_num;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
