/*
 * Holds the account summary for one user: asset and income totals, balances, sign-in state,
 * verification and binding flags, identity details, tip texts and a few links. Each accessor
 * stores or returns its field unchanged, with no checks. Money values are double while the flags
 * and counts are int. No toString is defined, so printing an instance gives Object's default
 * class-name-and-hash text, which keeps the identity fields out of that output.
 */
package com.zaldenix.kkdapp.http.entity;

public class MyProperty {
	// 用户总资产
	private double totalAssets;
	// 今日签到状态 0未签到
	private int signInFlag;
	// 豆钱总数
	private int totalHappyCurrency;
	// 总收益 单位元
	private double totalIncome;
	// 账户余额
	private double balance;
	// 代金券余额
	private double packet;
	// 是否实名认证 0 否 1是
	private int isRealNameAuth;
	// 是否绑银行卡
	private int isBoundBankCard;
	// 是否绑定手机
	private int isBoundPhone;
	// 身份证
	private String idCard;
	// 姓名
	private String realName;
	// 手机号码
	private String phone;
	// 安全提醒
	private String safetyTips;
	// 提示信息
	private String formulary;
	// 临时投资 金额补钱
	private double ttzPrincipal;
	// 用户头像
	private String userHeadUrl;
	// 用户是否开通第三方资金托管账户 0.未开通 1.开通
	private int isOpenAccount;
	// 新消息
	private int newMsgCount;
	// 用户是否设置交易密码 0.未设置 1.已设置
	private int isTradePwd;
	//活动规则
	private String appsignRuleUrl;
	//签到任务
	private int  sumday;

	/**
	 * The int flags default to 0, which is the "no" value in each field note that lists codes, so
	 * a fresh instance reads as not opened, not set and not signed in until a setter runs.
	 */
	public int getIsOpenAccount() {
		return isOpenAccount;
	}

	public void setIsOpenAccount(int isOpenAccount) {
		this.isOpenAccount = isOpenAccount;
	}

	public int getIsTradePwd() {
		return isTradePwd;
	}

	public void setIsTradePwd(int isTradePwd) {
		this.isTradePwd = isTradePwd;
	}

	public String getAppsignRuleUrl() {
		return appsignRuleUrl;
	}

	public void setAppsignRuleUrl(String appsignRuleUrl) {
		this.appsignRuleUrl = appsignRuleUrl;
	}

	public int getSumday() {
		return sumday;
	}

	public void setSumday(int sumday) {
		this.sumday = sumday;
	}

	public int getNewMsgCount() {
		return newMsgCount;
	}

	public void setNewMsgCount(int newMsgCount) {
		this.newMsgCount = newMsgCount;
	}

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public void setUserHeadUrl(String userHeadUrl) {
		this.userHeadUrl = userHeadUrl;
	}

	/**
	 * ttzPrincipal, like the other money fields here, is a double, so sums of such values carry
	 * binary rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
	 */
	public double getTtzPrincipal() {
		return ttzPrincipal;
	}

	public void setTtzPrincipal(double ttzPrincipal) {
		this.ttzPrincipal = ttzPrincipal;
	}

	public String getFormulary() {
		return formulary;
	}

	public void setFormulary(String formulary) {
		this.formulary = formulary;
	}

	/**
	 * totalAssets is stored as sent; nothing here adds balance, packet or ttzPrincipal into it, so
	 * a caller changing one of those must update the total separately.
	 */
	public double getTotalAssets() {
		return totalAssets;
	}

	public void setTotalAssets(double totalAssets) {
		this.totalAssets = totalAssets;
	}

	public int getSignInFlag() {
		return signInFlag;
	}

	public void setSignInFlag(int signInFlag) {
		this.signInFlag = signInFlag;
	}

	public double getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(double totalIncome) {
		this.totalIncome = totalIncome;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getPacket() {
		return packet;
	}

	public void setPacket(double packet) {
		this.packet = packet;
	}

	public int getTotalHappyCurrency() {
		return totalHappyCurrency;
	}

	public void setTotalHappyCurrency(int totalHappyCurrency) {
		this.totalHappyCurrency = totalHappyCurrency;
	}

	public int getIsRealNameAuth() {
		return isRealNameAuth;
	}

	public void setIsRealNameAuth(int isRealNameAuth) {
		this.isRealNameAuth = isRealNameAuth;
	}

	public int getIsBoundBankCard() {
		return isBoundBankCard;
	}

	public void setIsBoundBankCard(int isBoundBankCard) {
		this.isBoundBankCard = isBoundBankCard;
	}

	public int getIsBoundPhone() {
		return isBoundPhone;
	}

	public void setIsBoundPhone(int isBoundPhone) {
		this.isBoundPhone = isBoundPhone;
	}

	/**
	 * idCard, realName and phone are held as plain Strings with no masking or formatting; the
	 * getter returns exactly the text the setter received.
	 */
	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSafetyTips() {
		return safetyTips;
	}

	public void setSafetyTips(String safetyTips) {
		this.safetyTips = safetyTips;
	}

}
