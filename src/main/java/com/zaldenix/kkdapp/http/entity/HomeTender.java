/*
 * Holds one bid listing as plain data: private fields with paired getters and setters, and no
 * logic, validation or derived values, so any figure shown to users is computed by the caller.
 * Codes, flags and amounts are stored exactly as set. Primitive fields read 0 until set and object
 * fields read null. Several period and type fields overlap in meaning but use different types and
 * encodings, so read the field a screen is meant to show rather than a neighbour.
 */
package com.zaldenix.kkdapp.http.entity;

/*
* BID_STATE：
* -1投标不通过
* 0未开始
* 1流标
* 2正在招标
* 3满标
* 4还款中
* 5已还清
*
* */
public class HomeTender {
	
	/**
	 * An unset repayType reads 0, the same as the first code listed beside it, so an object never
	 * given a value cannot be told apart from that type; nothing here rejects codes outside 0 to
	 * 4.
	 */
	private int repayType; // RepayType：借款类型（0：等额本息 1：到期还本息 2：等额本金 3：按月付息 4：随心投）
	/**
	 * This also reads 0 when unset, which matches the month code. Its codes differ from those
	 * noted on bidPeriodAdd and bidPeriodType, so one set of constants cannot serve all three.
	 */
	private int termUnit;//期限类型，0代表月，1为年，2为天
	
	
	/**
	 * Stored as a long with no scale recorded here, so turning it into a percentage is left to the
	 * caller; extraRate, xRate and yRate are stored the same way.
	 */
	private long rate;
	private long extraRate;//加息收益金额
	/**
	 * This is a long while bidPeriod, whose comment gives it the same day or month meaning, is an
	 * int, so copying term into bidPeriod needs a cast that drops bits above 2147483647.
	 */
	private long term;//投资期限：日，月
	private int bidPeriodAdd;//周期：日：0，月：1
	/**
	 * Identifiers are kept as String, so comparisons need equals rather than ==; lendingId,
	 * customerId and publishCustomerId follow the same rule.
	 */
	private String bidId;
	private String lendingId; 
	private String bidTitle;
	private String bidType;
	private String bidCreditLevel;
	/**
	 * These dates are long values while bidStartdate, payDate, dueDate and fullTime are String, so
	 * the two groups need different handling when formatted or compared.
	 */
	private long bidCreateDate;
	private long bidUpdateDate;
	private String bidDescription;
	private long bidPublishStartdate;
	private long bidPublishEnddate;
	private String biderCreditLevel;
	/**
	 * Holds the state as a String although the header lists integer codes. A check for the bidding
	 * state therefore compares text, for example "2".equals(getBidStatus()), and an unset value is
	 * null rather than 0.
	 */
	private String bidStatus;
	private String bidDebtType;
	private String publishCustomerId;
	private int bidVersion;
	/**
	 * Amounts are long, so totals above 2147483647 fit. No unit is fixed here, and nothing keeps
	 * bidFreeAmount within bidAmount.
	 */
	private long bidAmount;
	private long bidFreeAmount;
	private long bidInterest;
	private String bidInterestType;
	private long bidMonthPrincipal;
	private long bidMonthInterest; 
	/**
	 * An int with no range check, so values above 100 or below 0 are stored as given; bidProgress
	 * is a separate String and is not derived from it.
	 */
	private int bidPercent;
	/**
	 * Its comment folds unit and length into one field, while bidPeriodValue, bidPeriodType and
	 * bidPeriodWeb carry them separately; this class does not keep them in step.
	 */
	private int bidPeriod;//投资期限：日，月，周期：日：0，月：1
	private int bidShowlevel; 
	private long bidServicefee;
	private int bidAmountLine;
	private String customerId;
	private long totalLixi;
	private String bidStartdate;
	/**
	 * Unset reads 0, the ordinary-bid code in its comment, so an object never given a value counts
	 * as ordinary.
	 */
	private int isNewbie;//0普通标,1新手标,2老客标
	/**
	 * lowestAmount, amountMultiple and maxAmount are stored independently; nothing checks that
	 * maxAmount is at least lowestAmount or that either is a multiple of amountMultiple.
	 */
	private long lowestAmount;//最低投资金额
	private long amountMultiple;//加投注额
	private int isManagefee;//是否收取管理费
	/**
	 * Its comment names only codes 0 and 2; any other int, such as 1, is stored without complaint,
	 * and an unset field reads 0.
	 */
	private int productType;//0有担保，2债权转让
	private int isJiaXi;//是否是佳犀标
	private long maxAmount;//佳犀标可投最多金额
	/**
	 * payDate and dueDate are text, so ordering them needs parsing; a plain string compare only
	 * orders them correctly if both share one fixed-width format.
	 */
	private String payDate;//收益日
	private String dueDate;//到期日
	private String city;
	private String fullTime;
	/**
	 * Unset reads 0, the not-opened code in its comment.
	 */
	private int sinaStatus;//0未开户1 已开户
	/**
	 * A long holds millisecond counts past about 24.8 days, the point where an int (2147483647 ms)
	 * would overflow. The value is a snapshot and does not count down by itself.
	 */
	private long countDown;//标售倒计时 单位毫秒
	private String appbiddetail;
	/**
	 * According to the comments, each wallet's bids fill only their own field, so the other field
	 * stays at its default of 0.
	 */
	private long xInterest;//稳健钱包的收益，稳健钱包的标返回这个字段
	private long xRate;//稳健钱包的加息收益利率
	private long yInterest;//专享钱包的收益，专享钱包的标返回这个字段
	private long yRate;//专享钱包的加息收益利率
	/**
	 * The recommended value is 2, so a test such as != 0 would also accept 1; isJingxuan uses 1
	 * for its flag instead.
	 */
	private int isRecommend;//是否是推荐标，等于2时候是推荐标
	private int isJingxuan;//是否是精选标，1精选标 0不是精选标

	/**
	 * The getter and setter pass the array reference through without copying, so changes a caller
	 * makes to the returned array show up in this object.
	 */
	private String[] labels;
	private int bidTypeValue;//标的类型
	private String bidPeriodWeb;
	/**
	 * A String, not an int, so a test for the day code compares text such as "1"; its encoding
	 * differs from the one noted on bidPeriodAdd.
	 */
	private String bidPeriodType;//周期，1为天，0为月
	private String bidProgress;//标的进度 显示不显示进度
	private int bidPeriodValue;//时长额度
	private String bidTypeName;//名称
	/**
	 * Each name and colour pair from 1 to 3 is independent and may be null, so a renderer should
	 * skip a pair whose name is null rather than assume all three are filled.
	 */
	private String bidTypeColor;//名称前标记的颜色，16进制
	private String bidTypeName2;//名称
	private String bidTypeColor2;//名称前标记的颜色，16进制
	private String bidTypeName3;//名称
	private String bidTypeColor3;//名称前标记的颜色，16进制
	private String bidTitle2;//移动端标的名称

	/**
	 * These display strings are kept apart from the numeric rate fields; setting one does not
	 * update the other.
	 */
	private String interestDisplay; //加息利息显示
	private String interestDisplay2; //原利息显示
	private String interestJiaXi; //加息利息
	private String maxAmountDisplay; //允许最大投资金额文案
	
	private String dealDesc;//特殊的标信息
	private String tuijianPic;//定期推荐列表标注图片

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

	public int getBidPeriodAdd() {
		return bidPeriodAdd;
	}

	public void setBidPeriodAdd(int bidPeriodAdd) {
		this.bidPeriodAdd = bidPeriodAdd;
	}

	public String getBidId() {
		return bidId;
	}
	public void setBidId(String bidId) {
		this.bidId = bidId;
	}
	public String getLendingId() {
		return lendingId;
	}
	public void setLendingId(String lendingId) {
		this.lendingId = lendingId;
	}
	public String getBidTitle() {
		return bidTitle;
	}
	public void setBidTitle(String bidTitle) {
		this.bidTitle = bidTitle;
	}
	public String getBidType() {
		return bidType;
	}
	public void setBidType(String bidType) {
		this.bidType = bidType;
	}
	public String getBidCreditLevel() {
		return bidCreditLevel;
	}
	public void setBidCreditLevel(String bidCreditLevel) {
		this.bidCreditLevel = bidCreditLevel;
	}
	public long getBidCreateDate() {
		return bidCreateDate;
	}
	public void setBidCreateDate(long bidCreateDate) {
		this.bidCreateDate = bidCreateDate;
	}
	public long getBidUpdateDate() {
		return bidUpdateDate;
	}
	public void setBidUpdateDate(long bidUpdateDate) {
		this.bidUpdateDate = bidUpdateDate;
	}
	public String getBidDescription() {
		return bidDescription;
	}
	public void setBidDescription(String bidDescription) {
		this.bidDescription = bidDescription;
	}
	public long getBidPublishStartdate() {
		return bidPublishStartdate;
	}
	public void setBidPublishStartdate(long bidPublishStartdate) {
		this.bidPublishStartdate = bidPublishStartdate;
	}
	public long getBidPublishEnddate() {
		return bidPublishEnddate;
	}
	public void setBidPublishEnddate(long bidPublishEnddate) {
		this.bidPublishEnddate = bidPublishEnddate;
	}
	public String getBiderCreditLevel() {
		return biderCreditLevel;
	}
	public void setBiderCreditLevel(String biderCreditLevel) {
		this.biderCreditLevel = biderCreditLevel;
	}
	public String getBidStatus() {
		return bidStatus;
	}
	public void setBidStatus(String bidStatus) {
		this.bidStatus = bidStatus;
	}
	public String getBidDebtType() {
		return bidDebtType;
	}
	public void setBidDebtType(String bidDebtType) {
		this.bidDebtType = bidDebtType;
	}
	public String getPublishCustomerId() {
		return publishCustomerId;
	}
	public void setPublishCustomerId(String publishCustomerId) {
		this.publishCustomerId = publishCustomerId;
	}
	public int getBidVersion() {
		return bidVersion;
	}
	public void setBidVersion(int bidVersion) {
		this.bidVersion = bidVersion;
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
	public long getBidInterest() {
		return bidInterest;
	}
	public void setBidInterest(long bidInterest) {
		this.bidInterest = bidInterest;
	}
	public String getBidInterestType() {
		return bidInterestType;
	}
	public void setBidInterestType(String bidInterestType) {
		this.bidInterestType = bidInterestType;
	}
	public long getBidMonthPrincipal() {
		return bidMonthPrincipal;
	}
	public void setBidMonthPrincipal(long bidMonthPrincipal) {
		this.bidMonthPrincipal = bidMonthPrincipal;
	}
	public long getBidMonthInterest() {
		return bidMonthInterest;
	}
	public void setBidMonthInterest(long bidMonthInterest) {
		this.bidMonthInterest = bidMonthInterest;
	}
	public int getBidPercent() {
		return bidPercent;
	}
	public void setBidPercent(int bidPercent) {
		this.bidPercent = bidPercent;
	}
	public int getBidPeriod() {
		return bidPeriod;
	}
	public void setBidPeriod(int bidPeriod) {
		this.bidPeriod = bidPeriod;
	}
	public int getBidShowlevel() {
		return bidShowlevel;
	}
	public void setBidShowlevel(int bidShowlevel) {
		this.bidShowlevel = bidShowlevel;
	}
	public long getBidServicefee() {
		return bidServicefee;
	}
	public void setBidServicefee(long bidServicefee) {
		this.bidServicefee = bidServicefee;
	}
	public int getBidAmountLine() {
		return bidAmountLine;
	}
	public void setBidAmountLine(int bidAmountLine) {
		this.bidAmountLine = bidAmountLine;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public long getTotalLixi() {
		return totalLixi;
	}
	public void setTotalLixi(long totalLixi) {
		this.totalLixi = totalLixi;
	}
	public String getBidStartdate() {
		return bidStartdate;
	}
	public void setBidStartdate(String bidStartdate) {
		this.bidStartdate = bidStartdate;
	}
	public int getIsNewbie() {
		return isNewbie;
	}
	public void setIsNewbie(int isNewbie) {
		this.isNewbie = isNewbie;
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
	public int getIsManagefee() {
		return isManagefee;
	}
	public void setIsManagefee(int isManagefee) {
		this.isManagefee = isManagefee;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public int getIsJiaXi() {
		return isJiaXi;
	}

	public void setIsJiaXi(int isJiaXi) {
		this.isJiaXi = isJiaXi;
	}

	public long getMaxAmount() {
		return maxAmount;
	}

	public void setMaxAmount(long maxAmount) {
		this.maxAmount = maxAmount;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getFullTime() {
		return fullTime;
	}


	public void setFullTime(String fullTime) {
		this.fullTime = fullTime;
	}

	public int getSinaStatus() {
		return sinaStatus;
	}

	public void setSinaStatus(int sinaStatus) {
		this.sinaStatus = sinaStatus;
	}

	public long getCountDown() {
		return countDown;
	}

	public void setCountDown(long countDown) {
		this.countDown = countDown;
	}

	public String getAppbiddetail() {
		return appbiddetail;
	}

	public void setAppbiddetail(String appbiddetail) {
		this.appbiddetail = appbiddetail;
	}

	/**
	 * Accessor names keep the lowercase second letter, as in getxInterest and getyRate. Tools that
	 * derive property names from accessors read these as xInterest, so renaming one to
	 * getXInterest can change the derived name.
	 */
	public long getxInterest() {
		return xInterest;
	}

	public void setxInterest(long xInterest) {
		this.xInterest = xInterest;
	}

	public long getxRate() {
		return xRate;
	}

	public void setxRate(long xRate) {
		this.xRate = xRate;
	}

	public long getyInterest() {
		return yInterest;
	}

	public void setyInterest(long yInterest) {
		this.yInterest = yInterest;
	}

	public long getyRate() {
		return yRate;
	}

	public void setyRate(long yRate) {
		this.yRate = yRate;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public int getIsJingxuan() {
		return isJingxuan;
	}

	public void setIsJingxuan(int isJingxuan) {
		this.isJingxuan = isJingxuan;
	}

	public String[] getLabels() {
		return labels;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public int getBidTypeValue() {
		return bidTypeValue;
	}

	public void setBidTypeValue(int bidTypeValue) {
		this.bidTypeValue = bidTypeValue;
	}

	public String getBidPeriodWeb() {
		return bidPeriodWeb;
	}

	public void setBidPeriodWeb(String bidPeriodWeb) {
		this.bidPeriodWeb = bidPeriodWeb;
	}

	public String getBidPeriodType() {
		return bidPeriodType;
	}

	public void setBidPeriodType(String bidPeriodType) {
		this.bidPeriodType = bidPeriodType;
	}

	public String getBidProgress() {
		return bidProgress;
	}

	public void setBidProgress(String bidProgress) {
		this.bidProgress = bidProgress;
	}

	public int getBidPeriodValue() {
		return bidPeriodValue;
	}

	public void setBidPeriodValue(int bidPeriodValue) {
		this.bidPeriodValue = bidPeriodValue;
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

	public String getBidTypeName2() {
		return bidTypeName2;
	}

	public void setBidTypeName2(String bidTypeName2) {
		this.bidTypeName2 = bidTypeName2;
	}

	public String getBidTypeColor2() {
		return bidTypeColor2;
	}

	public void setBidTypeColor2(String bidTypeColor2) {
		this.bidTypeColor2 = bidTypeColor2;
	}

	public String getBidTypeName3() {
		return bidTypeName3;
	}

	public void setBidTypeName3(String bidTypeName3) {
		this.bidTypeName3 = bidTypeName3;
	}

	public String getBidTypeColor3() {
		return bidTypeColor3;
	}

	public void setBidTypeColor3(String bidTypeColor3) {
		this.bidTypeColor3 = bidTypeColor3;
	}

	public String getBidTitle2() {
		return bidTitle2;
	}

	public void setBidTitle2(String bidTitle2) {
		this.bidTitle2 = bidTitle2;
	}

	public String getInterestDisplay() {
		return interestDisplay;
	}

	public void setInterestDisplay(String interestDisplay) {
		this.interestDisplay = interestDisplay;
	}

	public String getInterestDisplay2() {
		return interestDisplay2;
	}

	public void setInterestDisplay2(String interestDisplay2) {
		this.interestDisplay2 = interestDisplay2;
	}

	public String getInterestJiaXi() {
		return interestJiaXi;
	}

	public void setInterestJiaXi(String interestJiaXi) {
		this.interestJiaXi = interestJiaXi;
	}

	/**
	 * This text is held apart from the numeric maxAmount; updating one leaves the other unchanged.
	 */
	public String getMaxAmountDisplay() {
		return maxAmountDisplay;
	}

	public void setMaxAmountDisplay(String maxAmountDisplay) {
		this.maxAmountDisplay = maxAmountDisplay;
	}

	public String getDealDesc() {
		return dealDesc;
	}

	public void setDealDesc(String dealDesc) {
		this.dealDesc = dealDesc;
	}

	public String getTuijianPic() {
		return tuijianPic;
	}

	public void setTuijianPic(String tuijianPic) {
		this.tuijianPic = tuijianPic;
	}
}
