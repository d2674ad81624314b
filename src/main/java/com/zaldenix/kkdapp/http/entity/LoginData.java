/*
 * Holds a user's account state: verification and binding flags, identity and contact details, a
 * default card and an Asses value. All fields are read and written through accessor pairs that
 * store and return values without checks, so each int flag can hold any value the setter receives.
 * The class does not implement Serializable, so it cannot pass through Java object serialization
 * as is.
 */
package com.zaldenix.kkdapp.http.entity;

public class LoginData {
	/**
	 * bankMode and the is-prefixed fields are int flags rather than booleans, and nothing here
	 * limits them to 0 and 1.
	 */
	private int bankMode;
	private int isTradePwd;		//是否设置了交易密码
	private int isOpenAccount;	//是否开通新浪账户
	private String sinaUid;	//新浪账户uid
	
	private String nickname;
	/**
	 * Reference fields, including defaultCard and asses, stay null until their setters run, so
	 * anything that reads them earlier gets null.
	 */
	private LogCard defaultCard;
	private int isRealNameAuth;
	private int isBoundBankCard;
	private int isBoundPhone;
	
	private int signInFlag;			//用户签到标识
	
	private String idCard;
	private String realName;
	private String phone;
	
	private String imageUrl;
	
	private Asses asses;
	
	public int getBankMode() {
		return bankMode;
	}
	public void setBankMode(int bankMode) {
		this.bankMode = bankMode;
	}
	public int getIsTradePwd() {
		return isTradePwd;
	}
	public void setIsTradePwd(int isTradePwd) {
		this.isTradePwd = isTradePwd;
	}
	public int getIsOpenAccount() {
		return isOpenAccount;
	}
	public void setIsOpenAccount(int isOpenAccount) {
		this.isOpenAccount = isOpenAccount;
	}
	public String getSinaUid() {
		return sinaUid;
	}
	public void setSinaUid(String sinaUid) {
		this.sinaUid = sinaUid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public LogCard getDefaultCard() {
		return defaultCard;
	}
	public void setDefaultCard(LogCard defaultCard) {
		this.defaultCard = defaultCard;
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
	public int getSignInFlag() {
		return signInFlag;
	}
	public void setSignInFlag(int signInFlag) {
		this.signInFlag = signInFlag;
	}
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
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public Asses getAsses() {
		return asses;
	}
	public void setAsses(Asses asses) {
		this.asses = asses;
	}
	
}
