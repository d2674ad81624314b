/*
 * Groups the figures shown in a user's asset summary, mostly as pre-formatted Strings, plus one
 * int display flag, a CardInfo object and an advert title and link. No getter converts or checks a
 * value, so every String comes back exactly as stored, or as null if it was never set.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * 我的资产数据类
 */
public class AhData {

    /**
     * The explicit 0 matches the int default, so an object that never had its setter called reads
     * as the not-shown state.
     */
    private int isPlanShow=0; // app我的：计划本金显示设置，不显示0，显示1
    /**
     * These amounts are Strings, not numbers, so sums or comparisons first need a parse, and null
     * has to be handled.
     */
    private String planPrincipal; //计划本金（未还本金）
    private String hqAmount ; //活期-代收享受
    private String dqAmount; //定期-计息利息
    private String experAmount; //体验金
    private String couponCount; //优惠券可使用总数量
    private String coinCount; //返币的当前总数
    /**
     * Null until set, so reading card details needs a null check first.
     */
    private CardInfo cardInfo; //银行卡信息对象
    private String myLoan; // 我的贷款
    private String inviteIncome; // 邀请好友获利金额(元)
    private String repayCal; //预计还款总额

    //金融理财广告位
    private String jptitle;
    /**
     * Set separately from jptitle; nothing keeps the pair filled together.
     */
    private String jpUrl;

    public String getJptitle() {
        return jptitle;
    }

    public void setJptitle(String jptitle) {
        this.jptitle = jptitle;
    }

    public String getJpUrl() {
        return jpUrl;
    }

    public void setJpUrl(String jpUrl) {
        this.jpUrl = jpUrl;
    }

    public String getPlanPrincipal() {
        return planPrincipal;
    }

    public void setPlanPrincipal(String planPrincipal) {
        this.planPrincipal = planPrincipal;
    }

    public String getHqAmount() {
        return hqAmount;
    }

    public void setHqAmount(String hqAmount) {
        this.hqAmount = hqAmount;
    }

    public String getDqAmount() {
        return dqAmount;
    }

    public void setDqAmount(String dqAmount) {
        this.dqAmount = dqAmount;
    }

    public String getExperAmount() {
        return experAmount;
    }

    public void setExperAmount(String experAmount) {
        this.experAmount = experAmount;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public String getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(String coinCount) {
        this.coinCount = coinCount;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getMyLoan() {
        return myLoan;
    }

    public void setMyLoan(String myLoan) {
        this.myLoan = myLoan;
    }

    public String getInviteIncome() {
        return inviteIncome;
    }

    public void setInviteIncome(String inviteIncome) {
        this.inviteIncome = inviteIncome;
    }

    /**
     * Any int passes through, so values other than 0 and 1 are returned unchanged.
     */
    public int getIsPlanShow() {
        return isPlanShow;
    }

    public void setIsPlanShow(int isPlanShow) {
        this.isPlanShow = isPlanShow;
    }

    public String getRepayCal() {
        return repayCal;
    }

    public void setRepayCal(String repayCal) {
        this.repayCal = repayCal;
    }
}
