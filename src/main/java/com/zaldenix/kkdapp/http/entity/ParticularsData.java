/*
 * Holds the full detail of one bid or product: identity and texts, amounts and limits, period and
 * term settings, rates, publish and interest dates with their display texts, plus grouped detail
 * items, contracts, bills and tags. It implements Serializable, so an instance can be written and
 * read through Java object streams. The type only stores values. Most fields have a getter and a
 * setter, but some have only a getter.
 */
package com.zaldenix.kkdapp.http.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and earlier serialized instances then fail to read back. Writing an
 * instance also needs every object held in labels and in the lists to be Serializable at run time.
 */
public class ParticularsData implements Serializable {

    private String bidId;
    private String bidTitle;
    private String bidDescription;
    private String bidStatus;
    private long bidAmount;
    private long bidFreeAmount;
    private long amountMultiple;
    private String bidPeriodType;
    private int bidPeriod;
    /**
     * The setters store amounts as given and keep no relation between them, so lowestAmount,
     * maxAmount, amountMultiple, bidAmount and bidFreeAmount are only consistent if the sender
     * made them so.
     */
    private long lowestAmount;
    private long maxAmount;
    private int productType;
    /**
     * bidPeriod, bidPeriodAdd and bidPeriodType, like term and termUnit, are stored independently;
     * nothing here combines a period with its unit or adds the extra period.
     */
    private int bidPeriodAdd;
    private int isNewbie;
    private long term;
    private int repayType;
    private int termUnit;
    private String safetyDesc;
    private String safetyDeacUrl;
    /**
     * bidPublishStartTime and bidPublishEndTime are independent longs; no order between them is
     * enforced.
     */
    private long bidPublishStartTime;
    private long bidPublishEndTime;
    /**
     * interest and extraInterest are int while rate and extraRate are long; all four are
     * independent fields, so setting one pair leaves the other unchanged.
     */
    private int interest;
    private int extraInterest;
    /**
     * labels is typed Object, so any value can be stored and a reader must cast it to the type it
     * expects; a wrong cast fails with ClassCastException.
     */
    private Object labels;
    private String bidNumber;
    private long rate;
    private long extraRate;
    private String poiDesc;
    private int isJiaXi;
    /**
     * valueDate, dueDate and benXiDate are longs, each with a separate Text field; the setters
     * never derive one from the other, so both forms must be set together to stay in step.
     */
    private long valueDate;
    private String collectTerm;
    private String collectTermUnit;
    private long dueDate;
    private long benXiDate;
    private String lenderCondition;
    private String bidProgress;

    /**
     * These two lists start as empty ArrayLists, so their getters return a usable empty list until
     * a setter replaces it, possibly with null.
     */
    private List<BidDetailItemListBean> bidDetailItemGroups = new ArrayList<BidDetailItemListBean>();
    private List<AssetDetailItemListBean> assetDetailItemGroups = new ArrayList<AssetDetailItemListBean>();

    /**
     * contractList, billList and tags have no initializer and stay null until set, so callers must
     * check them before iterating, unlike the two groups above.
     */
    private List<ContractListBean> contractList;
    private List<BillListBean>  billList;
    private long totalLixi;
    private String dueDateText;
    private String valueDateText;
    private String benXiDateText;
    private String financeActivityTag;
    private String interestDisplay;
    private String maxAmountDisplay;
    private String riskMeasure;
    private String bidType;
    private String projectDesc;
    private List<Tags> tags;
    private int poiCount;


    public String getFinanceActivityTag() {
        return financeActivityTag;
    }

    public void setFinanceActivityTag(String financeActivityTag) {
        this.financeActivityTag = financeActivityTag;
    }

    public String getValueDateText() {
        return valueDateText;
    }

    public void setValueDateText(String valueDateText) {
        this.valueDateText = valueDateText;
    }

    public String getDueDateText() {
        return dueDateText;
    }

    public void setDueDateText(String dueDateText) {
        this.dueDateText = dueDateText;
    }

    public String getBenXiDateText() {
        return benXiDateText;
    }

    public void setBenXiDateText(String benXiDateText) {
        this.benXiDateText = benXiDateText;
    }

    public String getLenderCondition() {
        return lenderCondition;
    }

    public void setLenderCondition(String lenderCondition) {
        this.lenderCondition = lenderCondition;
    }

    public List<ContractListBean> getContractList() {
        return contractList;
    }

    public void setContractList(List<ContractListBean> contractList) {
        this.contractList = contractList;
    }

    public List<BillListBean> getBillList() {
        return billList;
    }

    public void setBillList(List<BillListBean> billList) {
        this.billList = billList;
    }

    /**
     * Returns the live list, not a copy: adding to the result changes this object's data, and the
     * getters for the other lists behave the same way.
     */
    public List<BidDetailItemListBean> getBidDetailItemGroups() {
        return bidDetailItemGroups;
    }

    public void setBidDetailItemGroups(List<BidDetailItemListBean> bidDetailItemGroups) {
        this.bidDetailItemGroups = bidDetailItemGroups;
    }

    public List<AssetDetailItemListBean> getAssetDetailItemGroups() {
        return assetDetailItemGroups;
    }

    public void setAssetDetailItemGroups(List<AssetDetailItemListBean> assetDetailItemGroups) {
        this.assetDetailItemGroups = assetDetailItemGroups;
    }


    public long getValueDate() {
        return valueDate;
    }

    public void setValueDate(long valueDate) {
        this.valueDate = valueDate;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public long getBenXiDate() {
        return benXiDate;
    }

    public void setBenXiDate(long benXiDate) {
        this.benXiDate = benXiDate;
    }

    public String getCollectTerm() {
        return collectTerm;
    }

    public void setCollectTerm(String collectTerm) {
        this.collectTerm = collectTerm;
    }

    public String getCollectTermUnit() {
        return collectTermUnit;
    }

    public void setCollectTermUnit(String collectTermUnit) {
        this.collectTermUnit = collectTermUnit;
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

    public Object getLabels() {
        return labels;
    }

    public void setLabels(Object labels) {
        this.labels = labels;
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

    /**
     * isJiaXi and isNewbie are plain ints with no checks, so any integer is accepted, not only 0
     * and 1.
     */
    public int getIsJiaXi() {
        return isJiaXi;
    }

    public void setIsJiaXi(int isJiaXi) {
        this.isJiaXi = isJiaXi;
    }

    public String getBidNumber() {
        return bidNumber;
    }

    public void setBidNumber(String bidNumber) {
        this.bidNumber = bidNumber;
    }

    public int getRepayType() {
        return repayType;
    }

    public void setRepayType(int repayType) {
        this.repayType = repayType;
    }

    public int getTermUnit() {
        return termUnit;
    }

    public void setTermUnit(int termUnit) {
        this.termUnit = termUnit;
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

    public long getTerm() {
        return term;
    }

    public void setTerm(long term) {
        this.term = term;
    }

    public int getIsNewbie() {
        return isNewbie;
    }

    public void setIsNewbie(int isNewbie) {
        this.isNewbie = isNewbie;
    }

    public int getBidPeriodAdd() {
        return bidPeriodAdd;
    }

    public void setBidPeriodAdd(int bidPeriodAdd) {
        this.bidPeriodAdd = bidPeriodAdd;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public long getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(long maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     * bidProgress is a String, so any numeric progress must be parsed by the reader; no range is
     * enforced.
     */
    public String getBidProgress() {
        return bidProgress;
    }

    public void setBidProgress(String bidProgress) {
        this.bidProgress = bidProgress;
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

    public String getBidPeriodType() {
        return bidPeriodType;
    }

    public void setBidPeriodType(String bidPeriodType) {
        this.bidPeriodType = bidPeriodType;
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

    public String getBidDescription() {
        return bidDescription;
    }

    public void setBidDescription(String bidDescription) {
        this.bidDescription = bidDescription;
    }

    public String getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(String bidStatus) {
        this.bidStatus = bidStatus;
    }

    public long getBidAmount() {
        return bidAmount;
    }

    public void setBidAmount(long bidAmount) {
        this.bidAmount = bidAmount;
    }

    public long getBidFreeAmount() {
        return bidFreeAmount;
    }

    public void setBidFreeAmount(long bidFreeAmount) {
        this.bidFreeAmount = bidFreeAmount;
    }

    public int getBidPeriod() {
        return bidPeriod;
    }

    public void setBidPeriod(int bidPeriod) {
        this.bidPeriod = bidPeriod;
    }

    public long getTotalLixi() {
        return totalLixi;
    }

    public void setTotalLixi(long totalLixi) {
        this.totalLixi = totalLixi;
    }

    /**
     * interestDisplay, maxAmountDisplay, riskMeasure, bidType, projectDesc, tags and poiCount have
     * getters but no setters, and nothing in this class assigns them, so they read null or 0
     * unless written without going through a setter.
     */
    public String getInterestDisplay() {
        return interestDisplay;
    }

    public String getMaxAmountDisplay() {
        return maxAmountDisplay;
    }

    public String getRiskMeasure() {
        return riskMeasure;
    }

    public String getBidType() {
        return bidType;
    }

    public String getProjectDesc() {
        return projectDesc;
    }

    public List<Tags> getTags() {
        return tags;
    }

    public int getPoiCount() {
        return poiCount;
    }

}
