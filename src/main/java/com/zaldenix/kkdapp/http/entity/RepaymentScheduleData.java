/*
 * A plain holder for one bill of a repayment plan; the accessors store and return fields without
 * checks or conversion.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * 还款计划实体类
 */
public class RepaymentScheduleData {

    private String billId;  		//账单id
    private String customerId; 	//客户编号
    private String lendingId;		//借款id
    private String bidId;		//标的Id
    /**
     * The type codes are text, so compare them with "1", "6" or "9" as strings.
     */
    private String billType;		//1、慧投定期，6、月月盈 9定期供应链

    /**
     * An integer fen amount, so 10000 means 100.00 yuan.
     */
    private long total;		//预期金额 分
    /**
     * When unset this is 0, which is none of the listed states.
     */
    private int paymentStatus;		//账单状态1已还款4已回款
    /**
     * A raw long, returned without conversion to a date.
     */
    private long shouldpayDate;    //应还日期
    /**
     * An int, unlike the long total, and no unit is stated for it.
     */
    private int paymentMoney;		//已还款金额
    /**
     * Unset it is 0, which does not mark any specific instalment.
     */
    private int billNum;		//月月盈分期号

    public String getBillId() {
        return billId;
    }
    public void setBillId(String billId) {
        this.billId = billId;
    }
    public String getCustomerId() {
        return customerId;
    }
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
    public String getLendingId() {
        return lendingId;
    }
    public void setLendingId(String lendingId) {
        this.lendingId = lendingId;
    }
    public String getBidId() {
        return bidId;
    }
    public void setBidId(String bidId) {
        this.bidId = bidId;
    }
    public String getBillType() {
        return billType;
    }
    public void setBillType(String billType) {
        this.billType = billType;
    }
    public long getTotal() {
        return total;
    }
    public void setTotal(long total) {
        this.total = total;
    }
    public int getPaymentStatus() {
        return paymentStatus;
    }
    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
    public long getShouldpayDate() {
        return shouldpayDate;
    }
    public void setShouldpayDate(long shouldpayDate) {
        this.shouldpayDate = shouldpayDate;
    }
    public int getPaymentMoney() {
        return paymentMoney;
    }
    public void setPaymentMoney(int paymentMoney) {
        this.paymentMoney = paymentMoney;
    }
    public int getBillNum() {
        return billNum;
    }
    public void setBillNum(int billNum) {
        this.billNum = billNum;
    }

}
