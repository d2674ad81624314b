/*
 * Describes one bid in the investment list: name and colour text, a type code, the period, amounts
 * and labels. Every field has a getter and setter that store and return the value unchanged. Unset
 * numbers stay 0, while unset strings and the label list stay null, and nothing here ties the
 * amounts or periods to each other.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 *   投资列表
 */
public class XinYongBaoItem {

    private String bidTitle; //	string  名称
    private String bidTypeName; //	string  标的类型名称
    private String bidTypeColor; //	string	标的类型颜色
    /**
     * The label list is kept as the same reference the caller passed, so later changes to that
     * list show through getLabels.
     */
    private List<String> labels; //	Array	标签
    /**
     * The type code is a free string, so a value outside the listed ones is stored as given, with
     * no check.
     */
    private String bidType; //	string  标的类型 TYJ 体验金标 XYB 信用宝 NXB 年项宝
    private String interestDisplay; //	string	利率展示
    /**
     * Every money field here is a long, so each holds whole numbers only.
     */
    private long bidAmount; //	number	标的金额
    /**
     * Two int period fields, bidPeriodValue here and bidPeriod below, exist side by side and are
     * set independently, while bidPeriodType is text.
     */
    private int bidPeriodValue; //	int	标期
    private String bidPeriodType; //	string	标期类型
    private String bidStatus; //	string	标的状态
    private String bidId; //	string	标的id
    private int bidPeriod; //	int	标期
    /**
     * The class does not check that the remaining amount stays within bidAmount, or that amounts
     * fit the start and step values. It only holds them.
     */
    private long lowestAmount; //	number	起投金额
    private long amountMultiple; //	number	递增金额
    private long bidFreeAmount; //	number	剩余金额
    /**
     * Unlike the numeric amounts, this maximum is a display string, so its zero case has to be
     * tested as text.
     */
    private String maxAmountDisplay; //	string	单人最大投资金额 为0时不显示
    private long totalLixi;  //累计利息

    public String getBidTitle() {
        return bidTitle;
    }

    public void setBidTitle(String bidTitle) {
        this.bidTitle = bidTitle;
    }

    public String getBidTypeName() {
        return bidTypeName;
    }

    public void setBidTypeName(String bidTypeName) {
        this.bidTypeName = bidTypeName;
    }

    public String getBidTypeColor() {
        return bidTypeColor;
    }

    public void setBidTypeColor(String bidTypeColor) {
        this.bidTypeColor = bidTypeColor;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public String getBidType() {
        return bidType;
    }

    public void setBidType(String bidType) {
        this.bidType = bidType;
    }

    public String getInterestDisplay() {
        return interestDisplay;
    }

    public void setInterestDisplay(String interestDisplay) {
        this.interestDisplay = interestDisplay;
    }

    public long getBidAmount() {
        return bidAmount;
    }

    public void setBidAmount(long bidAmount) {
        this.bidAmount = bidAmount;
    }

    public int getBidPeriodValue() {
        return bidPeriodValue;
    }

    public void setBidPeriodValue(int bidPeriodValue) {
        this.bidPeriodValue = bidPeriodValue;
    }

    public String getBidPeriodType() {
        return bidPeriodType;
    }

    public void setBidPeriodType(String bidPeriodType) {
        this.bidPeriodType = bidPeriodType;
    }

    public String getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(String bidStatus) {
        this.bidStatus = bidStatus;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public int getBidPeriod() {
        return bidPeriod;
    }

    public void setBidPeriod(int bidPeriod) {
        this.bidPeriod = bidPeriod;
    }

    public long getLowestAmount() {
        return lowestAmount;
    }

    public void setLowestAmount(long lowestAmount) {
        this.lowestAmount = lowestAmount;
    }

    public long getAmountMultiple() {
        return amountMultiple;
    }

    public void setAmountMultiple(long amountMultiple) {
        this.amountMultiple = amountMultiple;
    }

    public long getBidFreeAmount() {
        return bidFreeAmount;
    }

    public void setBidFreeAmount(long bidFreeAmount) {
        this.bidFreeAmount = bidFreeAmount;
    }

    public String getMaxAmountDisplay() {
        return maxAmountDisplay;
    }

    public void setMaxAmountDisplay(String maxAmountDisplay) {
        this.maxAmountDisplay = maxAmountDisplay;
    }

    public long getTotalLixi() {
        return totalLixi;
    }

    public void setTotalLixi(long totalLixi) {
        this.totalLixi = totalLixi;
    }
}
