/*
 * Holds one entry of the transfer list as plain fields with matching getters and setters and no
 * other logic. Each setter stores its argument without any check, and each getter returns it
 * unchanged. Any field never set keeps its Java default: 0 for the long and int fields, 0.0 for
 * the doubles and null for the strings. Amounts are spread across long, int and double fields, so
 * moving a value between them needs an explicit conversion.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 *  转让列表
 */
public class TransferEntity {
    /**
     * Principal, remaining term, both rates and total price are longs, so they hold whole numbers
     * and cannot store a fractional part.
     */
    private long perPrincipal;//债权本金
    private long leftTerm;//债权剩余期限
    private long preYearRate;//债权原始年化利率
    private long activityRate;//债权活动补息
    private long perPrice;//总价
    private String transferId;//转让id
    private String title;//转让标题
    private String transferRatio;//转让比例


    /**
     * If this is never set it stays 0, which is not one of the status codes listed beside it, so a
     * switch on the status can see 0.
     */
    private int transferStatus;//转让状态 1正在转让 2转让成功 70转让中 90回款中 100已回款

    /**
     * The remaining count and the transfer count are kept as text, not numbers, so arithmetic on
     * them needs parsing first and a null check when unset.
     */
    private String leftCount;

    private String transferCount;

    /**
     * The month and day parts of the remaining term are ints despite the Desc suffix, and the
     * readable text is held separately in leftTermDesc. Nothing here keeps these three in step
     * with leftTerm.
     */
    private int leftTermMonthDesc;

    private int  leftTermDayDesc;

    private String leftTermDesc;//剩余天数描述

    /**
     * These three are ints, so they top out at 2147483647, unlike the long principal and price
     * fields.
     */
    private int perAmount;//第三方信息

    private int perIncome;//第三方信息

    private int perInterest;//第三方信息

    /**
     * The rate and interest display fields are ready-made strings, stored apart from the numeric
     * rate fields and not computed from them.
     */
    private String perYearRateDisplay;

    private String activityRateDisplay;

    private String interestDisplay;


    /**
     * A double with no range check, so the class does not fix the scale of the progress value.
     */
    private double transferProgress;  //转让进度

    /**
     * An int flag rather than a boolean. Its default 0 matches the "not own" value, so an entry
     * reads as someone else's until this is set to 1.
     */
    private int isOwner;  //是否是自己的标(0-否 1-是)

    private String transTypeColor;//标识颜色

    private String transTypeColor3;//标识颜色


    /**
     * The pending income is a double, so sums of it can pick up binary rounding error, unlike the
     * long amount fields.
     */
    private double leftIncome;//待收收益

    public long getPerPrincipal() {
        return perPrincipal;
    }

    public void setPerPrincipal(long perPrincipal) {
        this.perPrincipal = perPrincipal;
    }

    public long getLeftTerm() {
        return leftTerm;
    }

    public void setLeftTerm(long leftTerm) {
        this.leftTerm = leftTerm;
    }

    public long getPreYearRate() {
        return preYearRate;
    }

    public void setPreYearRate(long preYearRate) {
        this.preYearRate = preYearRate;
    }

    public long getActivityRate() {
        return activityRate;
    }

    public void setActivityRate(long activityRate) {
        this.activityRate = activityRate;
    }

    public long getPerPrice() {
        return perPrice;
    }

    public void setPerPrice(long perPrice) {
        this.perPrice = perPrice;
    }


    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTransferRatio() {
        return transferRatio;
    }

    public void setTransferRatio(String transferRatio) {
        this.transferRatio = transferRatio;
    }

    public int getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(int transferStatus) {
        this.transferStatus = transferStatus;
    }

    public String getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(String leftCount) {
        this.leftCount = leftCount;
    }

    public String getTransferCount() {
        return transferCount;
    }

    public void setTransferCount(String transferCount) {
        this.transferCount = transferCount;
    }

    public int getLeftTermMonthDesc() {
        return leftTermMonthDesc;
    }

    public void setLeftTermMonthDesc(int leftTermMonthDesc) {
        this.leftTermMonthDesc = leftTermMonthDesc;
    }

    public int getLeftTermDayDesc() {
        return leftTermDayDesc;
    }

    public void setLeftTermDayDesc(int leftTermDayDesc) {
        this.leftTermDayDesc = leftTermDayDesc;
    }

    public String getLeftTermDesc() {
        return leftTermDesc;
    }

    public void setLeftTermDesc(String leftTermDesc) {
        this.leftTermDesc = leftTermDesc;
    }

    public int getPerAmount() {
        return perAmount;
    }

    public void setPerAmount(int perAmount) {
        this.perAmount = perAmount;
    }

    public int getPerIncome() {
        return perIncome;
    }

    public void setPerIncome(int perIncome) {
        this.perIncome = perIncome;
    }

    public int getPerInterest() {
        return perInterest;
    }

    public void setPerInterest(int perInterest) {
        this.perInterest = perInterest;
    }

    public String getPerYearRateDisplay() {
        return perYearRateDisplay;
    }

    public void setPerYearRateDisplay(String perYearRateDisplay) {
        this.perYearRateDisplay = perYearRateDisplay;
    }

    public String getActivityRateDisplay() {
        return activityRateDisplay;
    }

    public void setActivityRateDisplay(String activityRateDisplay) {
        this.activityRateDisplay = activityRateDisplay;
    }

    public String getInterestDisplay() {
        return interestDisplay;
    }

    public void setInterestDisplay(String interestDisplay) {
        this.interestDisplay = interestDisplay;
    }

    public double getTransferProgress() {
        return transferProgress;
    }

    public void setTransferProgress(double transferProgress) {
        this.transferProgress = transferProgress;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public String getTransTypeColor() {
        return transTypeColor;
    }

    public void setTransTypeColor(String transTypeColor) {
        this.transTypeColor = transTypeColor;
    }

    public String getTransTypeColor3() {
        return transTypeColor3;
    }

    public void setTransTypeColor3(String transTypeColor3) {
        this.transTypeColor3 = transTypeColor3;
    }


    public double getLeftIncome() {
        return leftIncome;
    }

    public void setLeftIncome(double leftIncome) {
        this.leftIncome = leftIncome;
    }
}
