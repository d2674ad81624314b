/*
 * Describes one financial product as a flat, mutable holder of about forty fields, each reached
 * through a getter and setter that store and return the value unchanged. Amounts, rates and terms
 * come in mixed types: some as long, some as String, one as double, and status or unit codes as
 * int. No setter checks ranges or codes, so every rule written on a field is kept only by whoever
 * fills the object. Numeric fields read 0 and reference fields null until set.
 */
package com.zaldenix.kkdapp.http.entity;

public class FinanceDto {


    /**
     * applyNum is a String while applyCnt below is an int. The class does not keep them in step,
     * and each is set separately.
     */
    private String applyNum;
    /**
     * expectAmount is text, so it needs parsing before any arithmetic with the long amount fields.
     */
    private String expectAmount;
    /**
     * productId	long	理财产品id
     */
    private long productId;

    /**
     * description	String	产品描述
     */
    private String description;

    /**
     * financePeriodType	String	期限单位，会显示具体单位，如：天、月
     */
    private String financePeriodType;


    /**
     * financePeriodWeb	String	理财期限（web页面用）
     */
    private String financePeriodWeb;


    /**
     * leftAmount	long	剩余可投金额，单位分
     */
    private long leftAmount;

    /**
     * financeStatus	int	状态: (未上架:0 / 上架中:1/已下架:2 / 募集期:3/ 满标: 4 / 收益期:5/ 到期:6/ 解锁中:7 /已解锁: 8)	必须是1:上架中 2: 已下架 3:募集期 4:满标
     */
    private int financeStatus;


    /**
     * financeAmount	long	理财总金额，单位分
     */
    private long financeAmount;

    /**
     * closedTerm	long	封闭期, 单位天
     */
    private long closedTerm;

    /**
     * activityRate	long	活动利率
     */
    private long activityRate;

    /**
     * totalLixi	long	总利息，单位分
     */
    private long totalLixi;


    /**
     * preYearRate	long	预期年化收益率
     */
    private long preYearRate;

    /**
     * minAmount	long	最小投资金额
     */
    private long minAmount;

    /**
     * title	String	活动名称
     */
    private String title;
    /**
     * financeProgress	string	理财进度比例
     */
    private String financeProgress;

    /**
     * 产品属性（0—普通产品，1—混合类产品）
     */
    private int productType;

    /**
     * 每次递增的金额
     */
    private long stepAmount;

    /**
     * 最大可购买金额
     */
    private long maxAmount;

    /**
     * 理财申请人数
     */
    private int applyCnt;

    /**
     * 结束日期
     */
    private String endDateString;

    /**
     * 附件名称
     */
    private String goodsAmount;

    /**
     * 发售标的资产金额（元）
     */
    private String assetAmount;

    /**
     * 对应借款额度（元）
     */
    private String loanAmount;

    /**
     * 理财期限类型，1.天 2.月
     */
    private int termUnit;

    /**
     * 锁定期（解约期）描述
     */
    private String lockTerm;

    /**
     * 起息日描述
     */
    private String valueDate;

    /**
     * 还款日描述
     */
    private String repayDay;

    /**
     * 退出日描述
     */
    private String exitDate;

    /**
     * 退出方式描述
     */
    private String exitType;

    /**
     * 是否首页推荐（1.是 0.否）
     */
    private String isRecommended;

    /**
     * 上架时间
     */
    private String onTime;

    /**
     * 下架（到期）时间
     */
    private String offTime;

    /**
     * 理财到期天数
     */
    private double term;

    /**
     * The fields from here to repayType carry no description. They are stored and returned like
     * the others, without interpretation.
     */
    private String releaseTime;

    private String releaseSn;

    private String soldOutTime;

    private String regStatus;

    private String dealDesc;

    /**
     * maxAmountDisplay is a String separate from the long maxAmount, so changing one does not
     * update the other.
     */
    private String maxAmountDisplay;

    /**
     * id is a String and independent of the long productId; neither setter touches the other.
     */
    private String id;

    private String financeType;

    private int repayType;

    /**
     * productId is a primitive long, so a product with no id reads 0 rather than null.
     */
    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFinanceType() {
        return financeType;
    }

    public void setFinanceType(String financeType) {
        this.financeType = financeType;
    }


    /**
     * repayType is an int code with no documented values in this class, and it is stored as given.
     */
    public int getRepayType() {
        return repayType;
    }

    public void setRepayType(int repayType) {
        this.repayType = repayType;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    /**
     * assetAmount and loanAmount are Strings even though they hold money values, so they must be
     * parsed before being compared with the long amount fields.
     */
    public String getAssetAmount() {
        return assetAmount;
    }

    public void setAssetAmount(String assetAmount) {
        this.assetAmount = assetAmount;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public String getOffTime() {
        return offTime;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    /**
     * termUnit is an int code while financePeriodType is a display string. Nothing ties the two
     * together, so whoever fills the object must set both consistently.
     */
    public int getTermUnit() {
        return termUnit;
    }

    public void setTermUnit(int termUnit) {
        this.termUnit = termUnit;
    }

    public String getLockTerm() {
        return lockTerm;
    }

    public void setLockTerm(String lockTerm) {
        this.lockTerm = lockTerm;
    }

    public String getValueDate() {
        return valueDate;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }

    public String getRepayDay() {
        return repayDay;
    }

    public void setRepayDay(String repayDay) {
        this.repayDay = repayDay;
    }

    public String getExitDate() {
        return exitDate;
    }

    public void setExitDate(String exitDate) {
        this.exitDate = exitDate;
    }

    public String getExitType() {
        return exitType;
    }

    public void setExitType(String exitType) {
        this.exitType = exitType;
    }

    /**
     * isRecommended is a String flag, so compare it with equals against the documented values; ==
     * checks only reference identity.
     */
    public String getIsRecommended() {
        return isRecommended;
    }

    public void setIsRecommended(String isRecommended) {
        this.isRecommended = isRecommended;
    }

    public String getExpectAmount() {
        return expectAmount;
    }

    public void setExpectAmount(String expectAmount) {
        this.expectAmount = expectAmount;
    }

    public String getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(String applyNum) {
        this.applyNum = applyNum;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getReleaseSn() {
        return releaseSn;
    }

    public void setReleaseSn(String releaseSn) {
        this.releaseSn = releaseSn;
    }

    public String getSoldOutTime() {
        return soldOutTime;
    }

    public void setSoldOutTime(String soldOutTime) {
        this.soldOutTime = soldOutTime;
    }

    /**
     * regStatus is a String and financeStatus is an int. They are stored separately, with no
     * mapping between them.
     */
    public String getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(String regStatus) {
        this.regStatus = regStatus;
    }

    public String getDealDesc() {
        return dealDesc;
    }

    public void setDealDesc(String dealDesc) {
        this.dealDesc = dealDesc;
    }

    public String getMaxAmountDisplay() {
        return maxAmountDisplay;
    }

    public void setMaxAmountDisplay(String maxAmountDisplay) {
        this.maxAmountDisplay = maxAmountDisplay;
    }

    public int getApplyCnt() {
        return applyCnt;
    }

    public void setApplyCnt(int applyCnt) {
        this.applyCnt = applyCnt;
    }

    /**
     * endDateString, onTime, offTime, releaseTime and soldOutTime are all plain Strings, and no
     * date parsing or ordering check happens here.
     */
    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * productType accepts any int, including values outside the two documented ones.
     */
    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * stepAmount, minAmount and maxAmount are independent longs. No code here checks that
     * minAmount is no greater than maxAmount or that the step divides their gap.
     */
    public long getStepAmount() {
        return stepAmount;
    }

    public void setStepAmount(long stepAmount) {
        this.stepAmount = stepAmount;
    }

    public long getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(long maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFinanceProgress() {
        return financeProgress;
    }

    public void setFinanceProgress(String financeProgress) {
        this.financeProgress = financeProgress;
    }

    public long getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(long minAmount) {
        this.minAmount = minAmount;
    }

    /**
     * The rate fields are long, so they hold only whole numbers, and no scaling is applied here.
     */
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

    public String getFinancePeriodType() {
        return financePeriodType;
    }

    public void setFinancePeriodType(String financePeriodType) {
        this.financePeriodType = financePeriodType;
    }

    public String getFinancePeriodWeb() {
        return financePeriodWeb;
    }

    public void setFinancePeriodWeb(String financePeriodWeb) {
        this.financePeriodWeb = financePeriodWeb;
    }

    /**
     * leftAmount and financeAmount are both longs, with no check that leftAmount stays no greater
     * than financeAmount.
     */
    public long getLeftAmount() {
        return leftAmount;
    }

    public void setLeftAmount(long leftAmount) {
        this.leftAmount = leftAmount;
    }

    public int getFinanceStatus() {
        return financeStatus;
    }

    /**
     * Accepts any int, including states outside the range the field comment allows, so callers
     * that branch on status must handle other codes themselves.
     */
    public void setFinanceStatus(int financeStatus) {
        this.financeStatus = financeStatus;
    }

    public long getFinanceAmount() {
        return financeAmount;
    }

    public void setFinanceAmount(long financeAmount) {
        this.financeAmount = financeAmount;
    }

    public long getClosedTerm() {
        return closedTerm;
    }

    public void setClosedTerm(long closedTerm) {
        this.closedTerm = closedTerm;
    }

    /**
     * totalLixi is stored as given; it is not computed here from the rates, amount or term.
     */
    public long getTotalLixi() {
        return totalLixi;
    }

    public void setTotalLixi(long totalLixi) {
        this.totalLixi = totalLixi;
    }

    /**
     * term is a double, unlike closedTerm, which is a long, and the two are set independently.
     */
    public double getTerm() {
        return term;
    }

    public void setTerm(double term) {
        this.term = term;
    }
}
