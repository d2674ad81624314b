/*
 * Carries one product's detail data: title, status, amount, rate and period as Strings, several
 * document links, a contract number, a product type code and a list of BidDetailsItem payback
 * rows. The getters return stored values unchanged. The list is held by reference, so it is the
 * same list the setter received.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * 产品详情的javabean
 */
public class BidDetailsData {
    private String bidId;
    private String bidTitle;
    private String bidStatus;
    /**
     * The amount is a String; arithmetic on it needs a parse and must allow for null.
     */
    private String poiAmount;
    private String bidlilv;
    private String bidPeriodName;
    /**
     * Null until setBillList runs, which differs from an empty list, so iterating it needs a null
     * check.
     */
    private List<BidDetailsItem> billList;
    private String docUrl;
    private String xyDesc;//协议的地址Url
    private String xyDescYw;//区分企业和企业担保后的借款人id赋值
    private String contractNo;//合同编号
    private String appbiddetail;//app标的文件链接地址
    private String agreeloanUrl;//原份主版的担保文件地址
    private String poiId;//项目编号
    /**
     * A String with no date parsing; its format is whatever was stored.
     */
    private String poiDate;//截标日期
    /**
     * A separate field from bidStatus; the two are set independently and nothing keeps them
     * consistent.
     */
    private String bidStatusCode;
    //==  bidProductType==1为面对面  2为微企贷
    private int bidProductType;
    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getAgreeloanUrl() {
        return agreeloanUrl;
    }

    public void setAgreeloanUrl(String agreeloanUrl) {
        this.agreeloanUrl = agreeloanUrl;
    }

    public String getBidlilv() {
        return bidlilv;
    }

    public void setBidlilv(String bidlilv) {
        this.bidlilv = bidlilv;
    }

    public String getBidStatusCode() {
        return bidStatusCode;
    }

    public void setBidStatusCode(String bidStatusCode) {
        this.bidStatusCode = bidStatusCode;
    }

    public String getAppbiddetail() {
        return appbiddetail;
    }

    public void setAppbiddetail(String appbiddetail) {
        this.appbiddetail = appbiddetail;
    }

    /**
     * Returns the raw int; any value outside 1 and 2 passes through unchanged.
     */
    public int getBidProductType() {
        return bidProductType;
    }

    public void setBidProductType(int bidProductType) {
        this.bidProductType = bidProductType;
    }

    public String getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(String bidStatus) {
        this.bidStatus = bidStatus;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPoiDate() {
        return poiDate;
    }

    public void setPoiDate(String poiDate) {
        this.poiDate = poiDate;
    }

    public String getBidPeriodName() {
        return bidPeriodName;
    }

    public void setBidPeriodName(String bidPeriodName) {
        this.bidPeriodName = bidPeriodName;
    }

    public String getPoiAmount() {
        return poiAmount;
    }

    public void setPoiAmount(String poiAmount) {
        this.poiAmount = poiAmount;
    }

    public String getBidTitle() {
        return bidTitle;
    }

    public void setBidTitle(String bidTitle) {
        this.bidTitle = bidTitle;
    }

    public List<BidDetailsItem> getBillList() {
        return billList;
    }

    /**
     * Stores the reference as given, so later changes through either reference are seen by both,
     * and passing null clears the list.
     */
    public void setBillList(List<BidDetailsItem> billList) {
        this.billList = billList;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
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

    /**
     * Paired with xyDesc only by name; each is set and read on its own.
     */
    public String getXyDescYw() {
        return xyDescYw;
    }

    public void setXyDescYw(String xyDescYw) {
        this.xyDescYw = xyDescYw;
    }
}
