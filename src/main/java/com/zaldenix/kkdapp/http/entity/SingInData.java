/*
 * Carries the sign-in page state of one response: today's status and reward, re-sign counts and
 * cost, coupon and summary texts, feature switches and several URLs. Apart from two constructors
 * and toString, every method is a plain getter or setter, so nothing is computed, checked or
 * cross-linked. Counts can hold any int, strings and lists stay null until set, and a list passed
 * in is kept and handed back as the same object. Several fields are declared after the accessors
 * that use them, which Java allows, so search the whole class before adding a field whose name may
 * already exist.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class SingInData {
	
	/**
	 * addHappyCurrency : 1
	 * totalHappyCurrency : 1
	 * signDays : 1
	 * summaryTop : ##=附加话术
	 * summaryFooter : ##=附加话术
	 * couponAmount : 20
	 * couponDesc : 不与其他优惠同享
	 * couponflag : 0
	 * signScreenflag : 0
	 * 
	 * 
	 * signInStatus 1 已签到 0 未签到
	 * signInCionSum ##=签到可获K币数
	 * signDays  5：已签到天数
	 * reSignStatus 补签状态
	 */
	private String signInDesc;
	/**
	 * addHappyCurrency, totalHappyCurrency and signInDays are the only values the three-argument
	 * constructor sets; no code derives the total from the added amount.
	 */
	private int addHappyCurrency;
	private int totalHappyCurrency;
	private String	 summaryTop;
    private String	 summaryFooter;
    /**
     * signDays, days and signInDays are three separate fields with their own accessors; setting
     * one never updates the others, so read the one the caller actually filled.
     */
    private int signDays;//已签到天数
    private boolean popUp;//是否弹出弹窗
    /**
     * setGiftArray stores the caller's list reference and getGiftArray returns that same
     * reference, so later changes made to the list are visible here.
     */
    private List<SignList> giftArray;//7天的奖品
    private int signInCionSum;//可获K币
    /**
     * Stored as a plain int with no range check; an object that was never set reads 0.
     */
    private int signInStatus;//签入状态
    /**
     * coinCount and allCoinCount are independent; the class never multiplies or compares them.
     */
    private int coinCount;//可补签的个数
    private int allCoinCount;//补签需要K币

    /**
     * couponAmount is a String while signIncouponAmount is a long; nothing here converts between
     * them, so a caller that needs arithmetic must parse the string itself.
     */
    private String couponAmount;
    private String couponDesc;//使用
    private String couponflag;
    private String signScreenflag;
    private int sumnum;
    private String summaryMiddle;
    private String goHappyTree;
    private int days;//签到次数
    private long signIncouponAmount;//签到送券金额
    private String inviteStrategyUrl;
    private int getHappyCoin;
    private String convertUrl;//兑换url
    private String coinTaskUrl;//金币任务接口
    private int noticeStatus;//签到开关
    
    private String coinMisUrl;
    private String doubleRate;//双倍回馈比例
    /**
     * doubleSum, doubleAllSum and doubleMisSum are three unrelated ints here; doubleAllSum is not
     * computed from the other two.
     */
    private int doubleSum;//双倍回馈可获得的K币奖励
    /**
     * The explicit 0 matches the Java default for an int, so an object built by either constructor
     * starts with customerSeat 0.
     */
    private int customerSeat=0;//客服电话显示位置

	/** 双倍回馈可获得的K币合计奖励(汇总数据) **/
	private int doubleAllSum;
	private int isRepairSigninStatus;// 发签到任务标识(0未签到完成，1签到完成)
	/**
	 * Like giftArray, this list is stored and returned by reference and may be null.
	 */
	private List<String> dataList;// K分享

    /**
     * Declared before its field reSign, which is legal for Java fields; the getter returns the
     * stored ReSign object itself, or null if it was never set.
     */
    public ReSign getReSign() {
        return reSign;
    }

    public void setReSign(ReSign reSign) {
        this.reSign = reSign;
    }

    private ReSign reSign;
    private String reSignExt;// 补签弹窗提示内容
    private String signInImage;// 签到图片
    
    //参与邀请开关
    private int inviteStatus;
    private int inviteCionSum;
    
    //补签卡
    private int reSignStatus;

	public String getReSignExt() {
		return reSignExt;
	}
	public void setReSignExt(String reSignExt) {
		this.reSignExt = reSignExt;
	}
	public String getSignInImage() {
		return signInImage;
	}
	public void setSignInImage(String signInImage) {
		this.signInImage = signInImage;
	}
	public int getIsRepairSigninStatus() {
		return isRepairSigninStatus;
	}
	public void setIsRepairSigninStatus(int isRepairSigninStatus) {
		this.isRepairSigninStatus = isRepairSigninStatus;
	}
	public List<String> getDataList() {
		return dataList;
	}
	public void setDataList(List<String> dataList) {
		this.dataList = dataList;
	}
	public int getCoinCount() {
		return coinCount;
	}

	public void setCoinCount(int coinCount) {
		this.coinCount = coinCount;
	}

	public int getReSignStatus() {
		return reSignStatus;
	}

	public void setReSignStatus(int reSignStatus) {
		this.reSignStatus = reSignStatus;
	}

	public String getCoinMisUrl() {
		return coinMisUrl;
	}

	public void setCoinMisUrl(String coinMisUrl) {
		this.coinMisUrl = coinMisUrl;
	}

	/**
	 * Reads doubleMisSum, whose field is declared further down the class.
	 */
	public int getDoubleMisSum() {
		return doubleMisSum;
	}

	public void setDoubleMisSum(int doubleMisSum) {
		this.doubleMisSum = doubleMisSum;
	}

	public String getDoubleRate() {
		return doubleRate;
	}

	public void setDoubleRate(String doubleRate) {
		this.doubleRate = doubleRate;
	}

	public int getDoubleSum() {
		return doubleSum;
	}

	public void setDoubleSum(int doubleSum) {
		this.doubleSum = doubleSum;
	}

	private int doubleMisSum;

	/**
	 * 后台获取是否显示客服电话
	 * 
	 * @return
	 */
	public int getCustomerSeat() {
		return customerSeat;
	}

	public void setCustomerSeat(int customerSeat) {
		this.customerSeat = customerSeat;
	}

	public int getDoubleAllSum() {
		return doubleAllSum;
	}

	public void setDoubleAllSum(int doubleAllSum) {
		this.doubleAllSum = doubleAllSum;
	}

	public String getInviteStrategyUrl() {
		return inviteStrategyUrl;
	}

	public void setInviteStrategyUrl(String inviteStrategyUrl) {
		this.inviteStrategyUrl = inviteStrategyUrl;
	}

	/**
	 * The three poi fields read here are declared below, after the invite accessors.
	 */
	public int getPoiMoreCionSum() {
		return poiMoreCionSum;
	}

	public void setPoiMoreCionSum(int poiMoreCionSum) {
		this.poiMoreCionSum = poiMoreCionSum;
	}

	public int getPoiCionSum() {
		return poiCionSum;
	}

	public void setPoiCionSum(int poiCionSum) {
		this.poiCionSum = poiCionSum;
	}

	public int getPoiStatus() {
		return poiStatus;
	}

	public void setPoiStatus(int poiStatus) {
		this.poiStatus = poiStatus;
	}

	public int getInviteStatus() {
		return inviteStatus;
	}

	public void setInviteStatus(int inviteStatus) {
		this.inviteStatus = inviteStatus;
	}

	public int getInviteCionSum() {
		return inviteCionSum;
	}

	public void setInviteCionSum(int inviteCionSum) {
		this.inviteCionSum = inviteCionSum;
	}

	//参与质押开关
	private int poiStatus;
	private int poiCionSum;
	private int poiMoreCionSum;// 再质押最多可领取的K币
	
	/**
	 * addHappyCurrency : 1
	 * totalHappyCurrency : 1
	 * signDays : 1
	 * summaryTop : ##=附加话术
	 * summaryFooter : ##=附加话术
	 * couponAmount : 20
	 * couponDesc : 不与其他优惠同享
	 * couponflag : 0
	 * signScreenflag : 0
	 */
	
	private int signInDays;
	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public long getSignIncouponAmount() {
		return signIncouponAmount;
	}

	public void setSignIncouponAmount(long signIncouponAmount) {
		this.signIncouponAmount = signIncouponAmount;
	}

	/**
	 * 签到可获得的K币数
	 * @return
	 */
	public int getSignInCionSum()
	{
		return signInCionSum;
	}
	public void setSignInCionSum(int cionSum)
	{
		this.signInCionSum=cionSum;
	}

	/**
	 * 今日是否已签到
	 * @return
	 */
	public int getSignInStatus() {
		return signInStatus;
	}
	public void setSignInStatus(int signInStatus)
	{
		this.signInStatus=signInStatus;
	}
	/**
	 * 是否弹出弹窗
	 * @return
	 */
	public boolean getPopUp()
	{
		return this.popUp;
	}
	
	public void setPopUp(boolean popUp)
	{
		this.popUp=popUp;
	}
	
	/**
	 * 签到7天的抽奖奖品数组
	 * @return
	 */
	public List<SignList> getGiftArray()
	{
		return this.giftArray;
	}
	
	/**
	 * Keeps alGift as it is, including null; no copy or size check is made.
	 */
	public void setGiftArray(List<SignList> alGift)
	{
		this.giftArray=alGift;
	}
	
	/**
	 * x币可兑换券的数量
	 * @return
	 */
	public int getAllCoinCount()
	{
		return allCoinCount;
	}
	
	public void setAllCoinCount(int allCoinCount)
	{
		this.allCoinCount=allCoinCount;
	}

	/**
	 * 签到开关
	 * @return
	 */
	public int getNoticeStatus() {
		return noticeStatus;
	}

	public void setNoticeStatus(int noticeStatus) {
		this.noticeStatus = noticeStatus;
	}

	public int getSignDays()
    {
        return signDays;
    }
    
    public void setSignDays(int signDays)
    {
        this.signDays=signDays;
    }

	public int getGetHappyCoin() {
		return getHappyCoin;
	}

	public void setGetHappyCoin(int getHappyCoin) {
		this.getHappyCoin = getHappyCoin;
	}

	public String getSignInDesc() {
		return signInDesc;
	}

	public void setSignInDesc(String signInDesc) {
		this.signInDesc = signInDesc;
	}

	public String getCoinTaskUrl() {
		return coinTaskUrl;
	}

	public void setCoinTaskUrl(String coinTaskUrl) {
		this.coinTaskUrl = coinTaskUrl;
	}



	public String getConvertUrl() {
		return convertUrl;
	}

	public void setConvertUrl(String convertUrl) {
		this.convertUrl = convertUrl;
	}

	public String getGoHappyTree() {
		return goHappyTree;
	}

	public void setGoHappyTree(String goHappyTree) {
		this.goHappyTree = goHappyTree;
	}

	public int getSumnum() {
		return sumnum;
	}

	public void setSumnum(int sumnum) {
		this.sumnum = sumnum;
	}

	public String getSummaryMiddle() {
		return summaryMiddle;
	}

	public void setSummaryMiddle(String summaryMiddle) {
		this.summaryMiddle = summaryMiddle;
	}

	public String getSummaryTop() {
		return summaryTop;
	}

	public void setSummaryTop(String summaryTop) {
		this.summaryTop = summaryTop;
	}

	public String getSummaryFooter() {
		return summaryFooter;
	}

	public void setSummaryFooter(String summaryFooter) {
		this.summaryFooter = summaryFooter;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(String couponAmount) {
		this.couponAmount = couponAmount;
	}

	public String getCouponDesc() {
		return couponDesc;
	}

	public void setCouponDesc(String couponDesc) {
		this.couponDesc = couponDesc;
	}

	public String getCouponflag() {
		return couponflag;
	}

	public void setCouponflag(String couponflag) {
		this.couponflag = couponflag;
	}

	public String getSignScreenflag() {
		return signScreenflag;
	}

	public void setSignScreenflag(String signScreenflag) {
		this.signScreenflag = signScreenflag;
	}

	/**
	 * Leaves every field at its default: 0 for numbers, false for popUp, and null for strings,
	 * lists and reSign.
	 */
	public SingInData(){
    	
    }

	/**
	 * Sets only these three fields; all others keep the same defaults as the no-argument
	 * constructor. For example, new SingInData(5, 30, 2) gives addHappyCurrency 5,
	 * totalHappyCurrency 30 and signInDays 2, while signDays and days stay 0.
	 */
	public SingInData(int addHappyCurrency, int totalHappyCurrency,
			int signInDays) {
		super();
		this.addHappyCurrency = addHappyCurrency;
		this.totalHappyCurrency = totalHappyCurrency;
		this.signInDays = signInDays;
	}

	public int getAddHappyCurrency() {
		return addHappyCurrency;
	}

	public void setAddHappyCurrency(int addHappyCurrency) {
		this.addHappyCurrency = addHappyCurrency;
	}

	public int getTotalHappyCurrency() {
		return totalHappyCurrency;
	}

	public void setTotalHappyCurrency(int totalHappyCurrency) {
		this.totalHappyCurrency = totalHappyCurrency;
	}

	public int getSignInDays() {
		return signInDays;
	}

	public void setSignInDays(int signInDays) {
		this.signInDays = signInDays;
	}

	/**
	 * Prints only nine fields: the three constructor values plus the summary and coupon strings.
	 * Lists, URLs and status ints are left out. String concatenation writes unset strings as null,
	 * so new SingInData(1, 1, 1).toString() begins SingInData [addHappyCurrency=1,
	 * totalHappyCurrency=1, signInDays=1, summaryTop=null.
	 */
	@Override
	public String toString() {
		return "SingInData [addHappyCurrency=" + addHappyCurrency
				+ ", totalHappyCurrency=" + totalHappyCurrency + ", signInDays="
				+ signInDays + ", summaryTop=" + summaryTop
				+ ", summaryFooter=" + summaryFooter + ", couponAmount="
				+ couponAmount + ", couponDesc=" + couponDesc + ", couponflag="
				+ couponflag + ", signScreenflag=" + signScreenflag + "]";
	}
	

	
}
