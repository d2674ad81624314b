/*
 * Describes one debt entry as a plain bean that often holds the same amount twice: bidAmount,
 * poiAmount and expectAmount as String beside bidAmountLong, poiAmountLong and expectAmountLong as
 * long. Each form is set on its own, so nothing keeps a String and its long twin in step, and a
 * change to one is not reflected in the other. Status and type codes are kept as String, counts
 * and factors as long.
 */
package com.zaldenix.kkdapp.http.entity;

public class RegularDebtDetailDataItem {
    private String transId;

    private String poiId;

    private String amount;

    private String appbiddetail;
    /**
     * int flags that are 0 until set; their values are not checked here.
     */
    private int isTrans;
    private int isFirst;
    // - 1,抢夺中 2,回款中 3,已结束
    private String status;
    private String bidId;
    private String bidTitle;
    // 0普通 1代表存管标
    private String bidTypeColor;
    // 债权金额，单位为分
    private long bidAmountLong;
    /**
     * Text form beside bidAmountLong; the two are set separately and never derived from each
     * other.
     */
    private String bidAmount;
    private long poiAmountLong;
    private String poiAmount;
    private long expectAmountLong;
    private String expectAmount;
    private String bidFreeAmount;
    // 存管预期利率
    private String percent;
    // 剩余期数
    private String remainTerm;

    // 投资总份数
    private long parts;
    // 剩余期限
    private String poiTerm;
    //预计回款期数
    private long expectParts;
    //已还期数
    private long finishParts;
    //债权出售的手续费系数*10000
    private long transFactor;
    //结束时间
    private String finishTime;

    private String investText;

    public String getInvestText() {
        return investText;
    }

    public void setInvestText(String investText) {
        this.investText = investText;
    }

    /**
     * Returns the raw count in fen as stored; for example, 12345 stands for 123.45 yuan, and no
     * rounding or formatting happens here.
     */
    public long getBidAmountLong() {
        return bidAmountLong;
    }

    public void setBidAmountLong(long bidAmountLong) {
        this.bidAmountLong = bidAmountLong;
    }

    public long getPoiAmountLong() {
        return poiAmountLong;
    }

    public void setPoiAmountLong(long poiAmountLong) {
        this.poiAmountLong = poiAmountLong;
    }

    public long getExpectAmountLong() {
        return expectAmountLong;
    }

    public void setExpectAmountLong(long expectAmountLong) {
        this.expectAmountLong = expectAmountLong;
    }

    public String getAppbiddetail() {
        return appbiddetail;
    }

    public void setAppbiddetail(String appbiddetail) {
        this.appbiddetail = appbiddetail;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    /**
     * The status codes from the field comment are held as a String, so compare them as text, e.g.
     * "2".equals(getStatus()), not as an int.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getBidTitle() {
        return bidTitle;
    }

    public void setBidTitle(String bidTitle) {
        this.bidTitle = bidTitle;
    }

    public int getIsTrans() {
        return isTrans;
    }

    public void setIsTrans(int isTrans) {
        this.isTrans = isTrans;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * Also a String code (0 or 1 per the field comment), compared as text like status.
     */
    public String getBidTypeColor() {
        return bidTypeColor;
    }

    public void setBidTypeColor(String bidTypeColor) {
        this.bidTypeColor = bidTypeColor;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }


    public String getBidAmount() {
        return bidAmount;
    }

    public void setBidAmount(String bidAmount) {
        this.bidAmount = bidAmount;
    }

    public String getPoiAmount() {
        return poiAmount;
    }

    public void setPoiAmount(String poiAmount) {
        this.poiAmount = poiAmount;
    }

    public String getBidFreeAmount() {
        return bidFreeAmount;
    }

    public void setBidFreeAmount(String bidFreeAmount) {
        this.bidFreeAmount = bidFreeAmount;
    }

    /**
     * remainTerm and poiTerm are String while parts, expectParts and finishParts are long; no
     * conversion happens in this class.
     */
    public String getRemainTerm() {
        return remainTerm;
    }

    public void setRemainTerm(String remainTerm) {
        this.remainTerm = remainTerm;
    }

    public long getParts() {
        return parts;
    }

    public void setParts(long parts) {
        this.parts = parts;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getExpectAmount() {
        return expectAmount;
    }

    public void setExpectAmount(String expectAmount) {
        this.expectAmount = expectAmount;
    }

    /**
     * expectParts and finishParts are independent longs; nothing here keeps finishParts at or
     * below expectParts.
     */
    public long getExpectParts() {
        return expectParts;
    }

    public void setExpectParts(long expectParts) {
        this.expectParts = expectParts;
    }

    public long getFinishParts() {
        return finishParts;
    }

    public void setFinishParts(long finishParts) {
        this.finishParts = finishParts;
    }

    /**
     * Per the field comment, the stored value is the fee factor times 10000, so 150 means
     * 150/10000 = 0.015; on an amount of 100000 that gives 100000*150/10000 = 1500. With integer
     * arithmetic, dividing first would truncate 150/10000 to 0, so multiply before dividing.
     */
    public long getTransFactor() {
        return transFactor;
    }

    public void setTransFactor(long transFactor) {
        this.transFactor = transFactor;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getPoiTerm() {
        return poiTerm;
    }

    public void setPoiTerm(String poiTerm) {
        this.poiTerm = poiTerm;
    }
}
