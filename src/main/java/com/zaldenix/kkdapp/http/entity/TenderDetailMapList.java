/*
 * Holds one row of tender detail; TenderDetailData keeps these rows in a list. Almost every value,
 * including amounts, rates, dates and ids, is a String, so nothing here parses, formats or adds
 * them; only bidPeriod and bidProductType are ints. The class has getters, setters and a toString
 * that prints all twenty-five fields.
 */
package com.zaldenix.kkdapp.http.entity;

public class TenderDetailMapList {

	private String aheadPay;
	/**
	 * bidPeriod is an int while bidPeriodName and bidPeriodName2 are text; no code keeps them in
	 * step.
	 */
	private int bidPeriod;
	private String bidAmount;
	/**
	 * bidStatus and bidStatusCode are separate strings, and either can be set without the other.
	 */
	private String bidStatus;
	private String bidId;
	private String bidTitle;
	private String bidPeriodName;
	/**
	 * expectAmount, realAmount, noRecAmount and infactAmount are kept as given; none is computed
	 * from the others, so any total must be worked out by the caller after parsing.
	 */
	private String expectAmount;
	private String bidType;
	private String nextRepayDate;

	/**
	 * poiId, poiAmount, poiIncome and poiDate are four independent strings, and nothing checks
	 * that they are set together.
	 */
	private String poiId;
	private String realAmount;
	private String bidProgress;
	private String bidStatusCode;
	private String poiAmount;
	private String bidFreeAmount;
	private String poiIncome;
	/**
	 * As a String, the rate keeps whatever text was set; callers must parse it themselves before
	 * doing any math.
	 */
	private String bidlilv;
	private String poiDate;
	private String lendingId;
	private String bidPeriodName2;// 年利率(90天)
	private String noRecAmount;// 未收回款
	private String infactAmount;// 累计收益
	private String appbiddetail;

	/**
	 * The setter accepts any int, and an object whose type was never set reads 0, which is none of
	 * the four listed values, so code that branches on it needs a default case.
	 */
	private int bidProductType; // 标产品类型 1投资2转让3借款4CSF

	public String getAppbiddetail() {
		return appbiddetail;
	}

	public void setAppbiddetail(String appbiddetail) {
		this.appbiddetail = appbiddetail;
	}

	public int getBidProductType() {
		return bidProductType;
	}

	public void setBidProductType(int bidProductType) {
		this.bidProductType = bidProductType;
	}

	public String getBidFreeAmount() {
		return bidFreeAmount;
	}

	public void setBidFreeAmount(String bidFreeAmount) {
		this.bidFreeAmount = bidFreeAmount;
	}

	public String getPoiDate() {
		return poiDate;
	}

	public void setPoiDate(String poiDate) {
		this.poiDate = poiDate;
	}

	public String getRealAmount() {
		return realAmount;
	}

	public void setRealAmount(String realAmount) {
		this.realAmount = realAmount;
	}

	public String getLendingId() {
		return lendingId;
	}

	public void setLendingId(String lendingId) {
		this.lendingId = lendingId;
	}

	public String getBidlilv() {
		return bidlilv;
	}

	public void setBidlilv(String bidlilv) {
		this.bidlilv = bidlilv;
	}

	public String getPoiIncome() {
		return poiIncome;
	}

	public void setPoiIncome(String poiIncome) {
		this.poiIncome = poiIncome;
	}

	public String getBidProgress() {
		return bidProgress;
	}

	public void setBidProgress(String bidProgress) {
		this.bidProgress = bidProgress;
	}

	public String getPoiAmount() {
		return poiAmount;
	}

	public void setPoiAmount(String poiAmount) {
		this.poiAmount = poiAmount;
	}

	public String getAheadPay() {
		return aheadPay;
	}

	public void setAheadPay(String aheadPay) {
		this.aheadPay = aheadPay;
	}

	public String getBidStatusCode() {
		return bidStatusCode;
	}

	public void setBidStatusCode(String bidStatusCode) {
		this.bidStatusCode = bidStatusCode;
	}

	public String getBidTitle() {
		return bidTitle;
	}

	public void setBidTitle(String bidTitle) {
		this.bidTitle = bidTitle;
	}

	public String getNoRecAmount() {
		return noRecAmount;
	}

	public void setNoRecAmount(String noRecAmount) {
		this.noRecAmount = noRecAmount;
	}

	public String getBidPeriodName() {
		return bidPeriodName;
	}

	public void setBidPeriodName(String bidPeriodName) {
		this.bidPeriodName = bidPeriodName;
	}

	public String getExpectAmount() {
		return expectAmount;
	}

	public void setExpectAmount(String expectAmount) {
		this.expectAmount = expectAmount;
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

	public int getBidPeriod() {
		return bidPeriod;
	}

	public void setBidPeriod(int bidPeriod) {
		this.bidPeriod = bidPeriod;
	}

	public String getInfactAmount() {
		return infactAmount;
	}

	public void setInfactAmount(String infactAmount) {
		this.infactAmount = infactAmount;
	}

	public String getBidPeriodName2() {
		return bidPeriodName2;
	}

	public void setBidPeriodName2(String bidPeriodName2) {
		this.bidPeriodName2 = bidPeriodName2;
	}

	public String getBidAmount() {
		return bidAmount;
	}

	public void setBidAmount(String bidAmount) {
		this.bidAmount = bidAmount;
	}

	public String getBidId() {
		return bidId;
	}

	public void setBidId(String bidId) {
		this.bidId = bidId;
	}

	public String getBidType() {
		return bidType;
	}

	public void setBidType(String bidType) {
		this.bidType = bidType;
	}

	public String getNextRepayDate() {
		return nextRepayDate;
	}

	public void setNextRepayDate(String nextRepayDate) {
		this.nextRepayDate = nextRepayDate;
	}

	/**
	 * Lists all twenty-five fields in an order different from their declarations. Unset strings
	 * print as null and an unset bidProductType as 0, as in bidProductType=0, bidFreeAmount=null.
	 */
	@Override
	public String toString() {
		return "TenderDetailMapList [appbiddetail=" + appbiddetail
				+ ", bidProductType=" + bidProductType + ", bidFreeAmount="
				+ bidFreeAmount + ", poiDate=" + poiDate + ", realAmount="
				+ realAmount + ", lendingId=" + lendingId + ", bidlilv="
				+ bidlilv + ", poiIncome=" + poiIncome + ", bidProgress="
				+ bidProgress + ", poiAmount=" + poiAmount + ", aheadPay="
				+ aheadPay + ", bidStatusCode=" + bidStatusCode + ", bidTitle="
				+ bidTitle + ", noRecAmount=" + noRecAmount
				+ ", bidPeriodName=" + bidPeriodName + ", expectAmount="
				+ expectAmount + ", bidStatus=" + bidStatus + ", poiId="
				+ poiId + ", bidPeriod=" + bidPeriod + ", infactAmount="
				+ infactAmount + ", bidPeriodName2=" + bidPeriodName2
				+ ", bidAmount=" + bidAmount + ", bidId=" + bidId
				+ ", bidType=" + bidType + ", nextRepayDate=" + nextRepayDate
				+ "]";
	}

}
