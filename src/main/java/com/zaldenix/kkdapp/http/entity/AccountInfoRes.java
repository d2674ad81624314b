/*
 * Holds one account's state as flat fields: text links, int flags, coin counts, double amounts,
 * and nested tip, card and withhold-auth objects. Nothing is computed here, and no method depends
 * on call order. Each getter returns what its setter last stored. Object and String fields stay
 * null until set, while numeric fields start at 0 or 0.0.
 */
package com.zaldenix.kkdapp.http.entity;

public class AccountInfoRes {

    private String accountId;
    /**
     * Int flag kept as the raw number; nothing here limits it to 0 or 1 or turns it into a
     * boolean.
     */
    private int isTradePwd;
    private String alipayTransferUrl;
    private String mobileTransferUrl;
    private String otherTransferUrl;
    private int isOpenAccount;
    private String coinShopUrl;
    private String buyCoinLawUrl;
    /**
     * An int here, while AhData carries its own coinCount as a String, so moving a value between
     * the two needs a parse or a format.
     */
    private int coinCount;
    private int coinExchange;
    /**
     * The four tip objects stay null when no value was set, so callers should check each one
     * before reading from it.
     */
    private FirstPoiTipsData firstPoiTips;
    private NewMisTipsData newMisTips;
    private WithdrawTipsData withdrawTips;
    private DepositTipsData depositTips;
    /**
     * Amounts are doubles, so arithmetic on them carries binary rounding; for example 0.1 + 0.2
     * gives 0.30000000000000004, not 0.3.
     */
    private double balance;
    private double experiencePrincipal;
    /**
     * A String, unlike the int flag isTradePwd, so any check on it must compare text rather than a
     * number, and must allow for null.
     */
    private String isPayPassword;
    private BankCard card;
    private String yuebaoDesc;
    private String customerName;//用户真实姓名
    /**
     * Kept as text; a caller needing a number has to parse it and handle null or non-numeric
     * content itself.
     */
    private String withdrawFee;//提现手续费
    private ImageTips imageTips;//资产方切换
    /**
     * Starts at 0.0, which a reader cannot tell apart from a real zero remainder.
     */
    private double balanceIncome;//账户资产-剩余收益
    private WithHoldAuth withholdAuth;
    private String wapDepositUrl;//h5充值的地址

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns the stored int unchanged; an object whose setter was never called yields 0.
     */
    public int getIsTradePwd() {
        return isTradePwd;
    }

    public void setIsTradePwd(int isTradePwd) {
        this.isTradePwd = isTradePwd;
    }

    public String getMobileTransferUrl() {
        return mobileTransferUrl;
    }

    public void setMobileTransferUrl(String mobileTransferUrl) {
        this.mobileTransferUrl = mobileTransferUrl;
    }

    public String getAlipayTransferUrl() {
        return alipayTransferUrl;
    }

    public void setAlipayTransferUrl(String alipayTransferUrl) {
        this.alipayTransferUrl = alipayTransferUrl;
    }

    public String getOtherTransferUrl() {
        return otherTransferUrl;
    }

    public void setOtherTransferUrl(String otherTransferUrl) {
        this.otherTransferUrl = otherTransferUrl;
    }

    public int getIsOpenAccount() {
        return isOpenAccount;
    }

    public void setIsOpenAccount(int isOpenAccount) {
        this.isOpenAccount = isOpenAccount;
    }

    public String getCoinShopUrl() {
        return coinShopUrl;
    }

    public void setCoinShopUrl(String coinShopUrl) {
        this.coinShopUrl = coinShopUrl;
    }

    public String getBuyCoinLawUrl() {
        return buyCoinLawUrl;
    }

    public void setBuyCoinLawUrl(String buyCoinLawUrl) {
        this.buyCoinLawUrl = buyCoinLawUrl;
    }

    public int getCoinExchange() {
        return coinExchange;
    }

    public void setCoinExchange(int coinExchange) {
        this.coinExchange = coinExchange;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public FirstPoiTipsData getFirstPoiTips() {
        return firstPoiTips;
    }

    public void setFirstPoiTips(FirstPoiTipsData firstPoiTips) {
        this.firstPoiTips = firstPoiTips;
    }

    public NewMisTipsData getNewMisTips() {
        return newMisTips;
    }

    public void setNewMisTips(NewMisTipsData newMisTips) {
        this.newMisTips = newMisTips;
    }

    public WithdrawTipsData getWithdrawTips() {
        return withdrawTips;
    }

    public void setWithdrawTips(WithdrawTipsData withdrawTips) {
        this.withdrawTips = withdrawTips;
    }

    public DepositTipsData getDepositTips() {
        return depositTips;
    }

    public void setDepositTips(DepositTipsData depositTips) {
        this.depositTips = depositTips;
    }

    /**
     * The plain field value; no rounding or formatting is applied before returning.
     */
    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getExperiencePrincipal() {
        return experiencePrincipal;
    }

    public void setExperiencePrincipal(double experiencePrincipal) {
        this.experiencePrincipal = experiencePrincipal;
    }

    public String getIsPayPassword() {
        return isPayPassword;
    }

    public void setIsPayPassword(String isPayPassword) {
        this.isPayPassword = isPayPassword;
    }

    public BankCard getCard() {
        return card;
    }

    public void setCard(BankCard card) {
        this.card = card;
    }

    public String getYuebaoDesc() {
        return yuebaoDesc;
    }

    public void setYuebaoDesc(String yuebaoDesc) {
        this.yuebaoDesc = yuebaoDesc;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getWithdrawFee() {
        return withdrawFee;
    }

    public void setWithdrawFee(String withdrawFee) {
        this.withdrawFee = withdrawFee;
    }

    public ImageTips getImageTips() {
        return imageTips;
    }

    public void setImageTips(ImageTips imageTips) {
        this.imageTips = imageTips;
    }

    public double getBalanceIncome() {
        return balanceIncome;
    }

    public void setBalanceIncome(double balanceIncome) {
        this.balanceIncome = balanceIncome;
    }

    public WithHoldAuth getWithholdAuth() {
        return withholdAuth;
    }

    public void setWithholdAuth(WithHoldAuth withholdAuth) {
        this.withholdAuth = withholdAuth;
    }

    public String getWapDepositUrl() {
        return wapDepositUrl;
    }

    public void setWapDepositUrl(String wapDepositUrl) {
        this.wapDepositUrl = wapDepositUrl;
    }
}
