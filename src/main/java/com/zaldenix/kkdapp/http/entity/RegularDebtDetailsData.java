/*
 * Carries the details of one held fixed-term debt as plain mutable state. It has scalar fields for
 * the bid, the holding and its transfer figures, nested PoiInfoData and TransInfoData objects, and
 * lists of BillListData and ContractListData. Every accessor reads or writes its field directly,
 * with no checks, conversion or copying, so a list passed to a setter is the same list a later
 * getter returns. No field is derived from another; for example poiAmount and poiAmountLong are
 * each set on their own, and this class does not keep them in step.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * 定期债权详情
 */
public class RegularDebtDetailsData {

    /**
     * Identifiers are kept as strings, so they are compared with equals and are never parsed here.
     */
    private String bidId;		//标的ID
    private String bidTitle;		//标的简称
    private String bidlilv;		//期限
    private String bidPeriodName;		//锁定期
    private String bidPeriodName2;		//提前收益期
    private String bidType;		//产品类型
    private int bidProductType;		//标的产品类型
    private String bidProgress;		//产品进度
    /**
     * The status codes are held as a String, so a status check must compare text such as "1" or
     * "40", not an int; when unset the value is null, which is none of the listed codes.
     */
    private String bidStatus; 	//定期标的状态1.销售中 0.等待中9.已售罄10.还款中20.已还款30 .转让中 40.已转让 41 转让购买
    private String bidStatusCode; 	//定期标的状态代码
    /**
     * Dates such as this one and qxDate are plain strings; the class neither parses nor validates
     * them.
     */
    private String poiDate;		//回款时间
    private String bidRepayType;		//还款方式
    private String realAmount;		//成交金额
    private String noRecAmount;		//随计息未收回金额
    private String qxDate;		//起息时间
    private String xyDesc;		//期限时间
    private String contractNo;		//合同号码
    private String poiId;		//持有债券ID
    private String xyDescYw; 	//英文期限时间
    private String agreeloanUrl;		//agree loan 文件网址
    private String docUrl;		//agree loan 文件网址

    private String appbiddetail;
    private String transId;//挂单债权id

    /**
     * The same investment is held twice in different units: 100.00 here corresponds to 10000 in
     * poiAmountLong, since one yuan is 100 fen, and the caller must set both.
     */
    private String poiAmount;		//投资金额'时'元'
    private long poiAmountLong;		//投资金额 '分'

    private String poiTransId; //定期债权债权id
    /**
     * The fen amounts are kept as long, but this accumulated total is a double, so it can carry
     * fractions and rounding error; finishParts counts the transfers behind it.
     */
    private double finishAmount;		//累计转让金额
    private long finishParts;		//累计转让笔数
    /**
     * Kept as text, so any arithmetic with it needs parsing by the caller.
     */
    private String transFactor;		//转让系数
    private String poiTerm;		//持有债券期限
    /**
     * Nested objects and the lists below stay null until set, so callers must null-check them
     * before use.
     */
    private PoiInfoData poiInfo;

    private TransInfoData transInfo;

    private List<BillListData> billList;//回款计划

    /**
     * When unset this int defaults to 0, which reads as "several investments", so a missing value
     * cannot be told apart from an explicit 0.
     */
    private int isFirst;//1 表示第一笔投资  0表示多笔投资

    private String trustPactUrl;//信托合同地址

    /**
     * Like poiAmountLong this is an integer amount held as a long; remainParts and poiParts below
     * are counts of shares, not money.
     */
    private long expectTransAmount;//本金金额
    private String remainTerm;//剩余天数
    private long remainParts;//剩余份数

    private long poiParts;//持有债权份数
    /**
     * Defaults to 0 when never set, which matches the 0 meaning recorded here.
     */
    private int isTrans;//0:定期债权列表
    /**
     * Holds the label text itself, filled in by whoever sets it, not a flag.
     */
    private String investText;  //已投资为本息，否则为本金

    private List<ContractListData> contractList;

    public String getInvestText() {
        return investText;
    }

    public void setInvestText(String investText) {
        this.investText = investText;
    }

    /**
     * Returns the stored list reference or null, so changes made through it also change this
     * object.
     */
    public List<ContractListData> getContractList() {
        return contractList;
    }

    public void setContractList(List<ContractListData> contractList) {
        this.contractList = contractList;
    }

    public String getTrustPactUrl() {
        return trustPactUrl;
    }

    public void setTrustPactUrl(String trustPactUrl) {
        this.trustPactUrl = trustPactUrl;
    }

    /**
     * Returns the raw 0/1 flag; compare with 1 to detect the first investment.
     */
    public int getIsFirst() {
        return isFirst;
    }
    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }
    public String getTransId() {
        return transId;
    }
    public void setTransId(String transId) {
        this.transId = transId;
    }
    public String getPoiTransId() {
        return poiTransId;
    }
    public void setPoiTransId(String poiTransId) {
        this.poiTransId = poiTransId;
    }
    /**
     * An integer fen amount that pairs with the yuan string from getPoiAmount; neither getter
     * converts to the other.
     */
    public long getPoiAmountLong() {
        return poiAmountLong;
    }
    public void setPoiAmountLong(long poiAmountLong) {
        this.poiAmountLong = poiAmountLong;
    }
    public String getPoiAmount() {
        return poiAmount;
    }
    public void setPoiAmount(String poiAmount) {
        this.poiAmount = poiAmount;
    }
    public long getExpectTransAmount() {
        return expectTransAmount;
    }

    public void setExpectTransAmount(long expectTransAmount) {
        this.expectTransAmount = expectTransAmount;
    }

    public String getRemainTerm() {
        return remainTerm;
    }
    public void setRemainTerm(String remainTerm) {
        this.remainTerm = remainTerm;
    }
    public long getRemainParts() {
        return remainParts;
    }

    public void setRemainParts(long remainParts) {
        this.remainParts = remainParts;
    }
    public long getPoiParts() {
        return poiParts;
    }

    public void setPoiParts(long poiParts) {
        this.poiParts = poiParts;
    }
    /**
     * Returns the raw int with no mapping to named states.
     */
    public int getIsTrans() {
        return isTrans;
    }
    public void setIsTrans(int isTrans) {
        this.isTrans = isTrans;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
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
    public String getBidlilv() {
        return bidlilv;
    }
    public void setBidlilv(String bidlilv) {
        this.bidlilv = bidlilv;
    }

    public String getBidPeriodName() {
        return bidPeriodName;
    }
    public void setBidPeriodName(String bidPeriodName) {
        this.bidPeriodName = bidPeriodName;
    }
    public String getBidPeriodName2() {
        return bidPeriodName2;
    }
    public void setBidPeriodName2(String bidPeriodName2) {
        this.bidPeriodName2 = bidPeriodName2;
    }
    public String getBidType() {
        return bidType;
    }
    public void setBidType(String bidType) {
        this.bidType = bidType;
    }
    public int getBidProductType() {
        return bidProductType;
    }
    public void setBidProductType(int bidProductType) {
        this.bidProductType = bidProductType;
    }
    public String getBidProgress() {
        return bidProgress;
    }
    public void setBidProgress(String bidProgress) {
        this.bidProgress = bidProgress;
    }
    /**
     * Returns the code as stored; a numeric comparison needs Integer.parseInt, which throws on
     * null or non-numeric text.
     */
    public String getBidStatus() {
        return bidStatus;
    }
    public void setBidStatus(String bidStatus) {
        this.bidStatus = bidStatus;
    }

    public String getBidStatusCode() {
        return bidStatusCode;
    }

    public void setBidStatusCode(String bidStatusCode) {
        this.bidStatusCode = bidStatusCode;
    }

    public String getPoiDate() {
        return poiDate;
    }
    public void setPoiDate(String poiDate) {
        this.poiDate = poiDate;
    }
    public String getBidRepayType() {
        return bidRepayType;
    }
    public void setBidRepayType(String bidRepayType) {
        this.bidRepayType = bidRepayType;
    }
    public String getRealAmount() {
        return realAmount;
    }
    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }
    public String getNoRecAmount() {
        return noRecAmount;
    }
    public void setNoRecAmount(String noRecAmount) {
        this.noRecAmount = noRecAmount;
    }
    public String getQxDate() {
        return qxDate;
    }
    public void setQxDate(String qxDate) {
        this.qxDate = qxDate;
    }
    public String getXyDesc() {
        return xyDesc;
    }
    public void setXyDesc(String xyDesc) {
        this.xyDesc = xyDesc;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }
    public String getXyDescYw() {
        return xyDescYw;
    }
    public void setXyDescYw(String xyDescYw) {
        this.xyDescYw = xyDescYw;
    }
    public String getAgreeloanUrl() {
        return agreeloanUrl;
    }
    public void setAgreeloanUrl(String agreeloanUrl) {
        this.agreeloanUrl = agreeloanUrl;
    }
    public String getDocUrl() {
        return docUrl;
    }
    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }
    public String getAppbiddetail() {
        return appbiddetail;
    }
    public void setAppbiddetail(String appbiddetail) {
        this.appbiddetail = appbiddetail;
    }

    /**
     * Returns the double as stored, with no rounding to two decimals.
     */
    public double getFinishAmount() {
        return finishAmount;
    }

    public void setFinishAmount(double finishAmount) {
        this.finishAmount = finishAmount;
    }

    public long getFinishParts() {
        return finishParts;
    }

    public void setFinishParts(long finishParts) {
        this.finishParts = finishParts;
    }

    public String getTransFactor() {
        return transFactor;
    }

    public void setTransFactor(String transFactor) {
        this.transFactor = transFactor;
    }

    public String getPoiTerm() {
        return poiTerm;
    }

    public void setPoiTerm(String poiTerm) {
        this.poiTerm = poiTerm;
    }

    /**
     * May return null when no holding details were set.
     */
    public PoiInfoData getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfoData poiInfo) {
        this.poiInfo = poiInfo;
    }

    public TransInfoData getTransInfo() {
        return transInfo;
    }

    public void setTransInfo(TransInfoData transInfo) {
        this.transInfo = transInfo;
    }

    /**
     * Returns the repayment plan list as stored, in whatever order the caller supplied it.
     */
    public List<BillListData> getBillList() {
        return billList;
    }

    public void setBillList(List<BillListData> billList) {
        this.billList = billList;
    }
}
