/*
 * Holds one entry of a product list: identifiers and text, int flags and rates, long amounts and
 * times, and several fields typed Object. No value is derived or checked. Each getter returns the
 * field as last stored, and fields not set keep Java defaults: null, 0 or 0L. Two setters share
 * the name setBidFreeAmount, one taking long and one taking int, and both write the same long
 * field.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * 标的的列表的子bean的数据
 */
public class BidForListDetailBean {
    /**
     * bidId : 1507232318078ptawaj0
     * bidTitle : GZL-075
     * bidNumber : Ak47a125457286
     * totalLixi : 200
     * isJiaXi : 1
     * isNewbie : 0
     * productType : 1
     * interest : 1313
     * extraInterest : 2
     * bidDescription : appremak
     * bidPeriodType : 1
     * bidAmount : 25800000
     * lowestAmount : 58600
     * amountMultiple : 1
     * maxAmount : 58600
     * bidFreeAmount : -150000
     * bidStatus : HKZ:9
     * labels : null
     * repayType : 5
     * bidPublishStartTime : 1507368000000
     * bidPublishEndTime : 1507123200000
     * safetyDesc : 123dd
     * safetyDeacUrl :
     * poiDesc : examas
     * bidPeriod : 7
     * bidProgress : 100
     * bidDetailItemGroups : null
     * assetDetailItemGroups : null
     */

    private String bidId;
    private String bidTitle;
    private String bidNumber;
    /**
     * An int, so large values wrap silently past 2147483647.
     */
    private int totalLixi;
    private int isJiaXi;
    private int isNewbie;
    private int productType;
    /**
     * Interest appears twice, as int interest and extraInterest and as long rate and extraRate;
     * they are separate fields and nothing keeps them in step.
     */
    private int interest;
    private int extraInterest;
    private String bidDescription;
    /**
     * A String, although the sample above shows a bare number, so comparisons must be made on
     * text.
     */
    private String bidPeriodType;
    /**
     * The amount fields are long; the sample value 25800000 would also fit an int, but long leaves
     * headroom.
     */
    private long bidAmount;
    private long lowestAmount;
    private long amountMultiple;
    private long maxAmount;
    /**
     * Signed, and no range check is applied, so a negative value like the sample's -150000 is
     * stored as is.
     */
    private long bidFreeAmount;
    private String bidStatus;
    /**
     * Typed Object, so a reader must cast; a cast to the wrong type throws ClassCastException, and
     * null passes any cast.
     */
    private Object labels;
    private int repayType;
    /**
     * The start and end times are plain longs with no ordering check between them.
     */
    private long bidPublishStartTime;
    private long bidPublishEndTime;
    private String safetyDesc;
    private String safetyDeacUrl;
    private String poiDesc;
    private int bidPeriod;
    /**
     * A String, not a number, so progress math needs a parse.
     */
    private String bidProgress;
    /**
     * Both groups are Object-typed and carry no structure here; their contents are defined by
     * whoever sets them.
     */
    private Object bidDetailItemGroups;
    private Object assetDetailItemGroups;
    private long extraRate;
    private long rate;
    private String financeActivityTag;
    /**
     * Stored separately from termUnit; nothing here joins the two into one period.
     */
    private long term;
    private int termUnit;

    public String getFinanceActivityTag() {
        return financeActivityTag;
    }

    public void setFinanceActivityTag(String financeActivityTag) {
        this.financeActivityTag = financeActivityTag;
    }

    public long getRate() {
        return rate;
    }

    public void setRate(long rate) {
        this.rate = rate;
    }

    public long getExtraRate() {
        return extraRate;
    }

    public void setExtraRate(long extraRate) {
        this.extraRate = extraRate;
    }

    public int getTermUnit() {
        return termUnit;
    }

    public void setTermUnit(int termUnit) {
        this.termUnit = termUnit;
    }

    public long getTerm() {
        return term;
    }

    public void setTerm(long term) {
        this.term = term;
    }

    /**
     * This long overload is picked for long arguments; an int argument such as
     * setBidFreeAmount(-150000) binds to the int overload below instead, and both store -150000L.
     */
    public void setBidFreeAmount(long bidFreeAmount) {
        this.bidFreeAmount = bidFreeAmount;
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

    public String getBidNumber() {
        return bidNumber;
    }

    public void setBidNumber(String bidNumber) {
        this.bidNumber = bidNumber;
    }

    public int getTotalLixi() {
        return totalLixi;
    }

    public void setTotalLixi(int totalLixi) {
        this.totalLixi = totalLixi;
    }

    public int getIsJiaXi() {
        return isJiaXi;
    }

    public void setIsJiaXi(int isJiaXi) {
        this.isJiaXi = isJiaXi;
    }

    public int getIsNewbie() {
        return isNewbie;
    }

    public void setIsNewbie(int isNewbie) {
        this.isNewbie = isNewbie;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getInterest() {
        return interest;
    }

    public void setInterest(int interest) {
        this.interest = interest;
    }

    public int getExtraInterest() {
        return extraInterest;
    }

    public void setExtraInterest(int extraInterest) {
        this.extraInterest = extraInterest;
    }

    public String getBidDescription() {
        return bidDescription;
    }

    public void setBidDescription(String bidDescription) {
        this.bidDescription = bidDescription;
    }

    public String getBidPeriodType() {
        return bidPeriodType;
    }

    public void setBidPeriodType(String bidPeriodType) {
        this.bidPeriodType = bidPeriodType;
    }

    public long getBidAmount() {
        return bidAmount;
    }

    public void setBidAmount(long bidAmount) {
        this.bidAmount = bidAmount;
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

    public long getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(long maxAmount) {
        this.maxAmount = maxAmount;
    }

    public long getBidFreeAmount() {
        return bidFreeAmount;
    }

    /**
     * The int overload widens to long on assignment, so the value is kept exactly.
     */
    public void setBidFreeAmount(int bidFreeAmount) {
        this.bidFreeAmount = bidFreeAmount;
    }

    public String getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(String bidStatus) {
        this.bidStatus = bidStatus;
    }

    /**
     * Returns the stored Object without a cast; the caller decides the type.
     */
    public Object getLabels() {
        return labels;
    }

    public void setLabels(Object labels) {
        this.labels = labels;
    }

    public int getRepayType() {
        return repayType;
    }

    public void setRepayType(int repayType) {
        this.repayType = repayType;
    }

    public long getBidPublishStartTime() {
        return bidPublishStartTime;
    }

    public void setBidPublishStartTime(long bidPublishStartTime) {
        this.bidPublishStartTime = bidPublishStartTime;
    }

    public long getBidPublishEndTime() {
        return bidPublishEndTime;
    }

    public void setBidPublishEndTime(long bidPublishEndTime) {
        this.bidPublishEndTime = bidPublishEndTime;
    }

    public String getSafetyDesc() {
        return safetyDesc;
    }

    public void setSafetyDesc(String safetyDesc) {
        this.safetyDesc = safetyDesc;
    }

    public String getSafetyDeacUrl() {
        return safetyDeacUrl;
    }

    public void setSafetyDeacUrl(String safetyDeacUrl) {
        this.safetyDeacUrl = safetyDeacUrl;
    }

    public String getPoiDesc() {
        return poiDesc;
    }

    public void setPoiDesc(String poiDesc) {
        this.poiDesc = poiDesc;
    }

    public int getBidPeriod() {
        return bidPeriod;
    }

    public void setBidPeriod(int bidPeriod) {
        this.bidPeriod = bidPeriod;
    }

    public String getBidProgress() {
        return bidProgress;
    }

    public void setBidProgress(String bidProgress) {
        this.bidProgress = bidProgress;
    }

    public Object getBidDetailItemGroups() {
        return bidDetailItemGroups;
    }

    public void setBidDetailItemGroups(Object bidDetailItemGroups) {
        this.bidDetailItemGroups = bidDetailItemGroups;
    }

    public Object getAssetDetailItemGroups() {
        return assetDetailItemGroups;
    }

    public void setAssetDetailItemGroups(Object assetDetailItemGroups) {
        this.assetDetailItemGroups = assetDetailItemGroups;
    }
}
