/*
 * Bundles summary and coupon strings, an Asses object, real-name, bank-card and phone-binding
 * flags, and profile strings into one mutable bean. The four-argument constructor sets only the
 * three flags and phone, leaving every other field at null or 0, while the no-argument constructor
 * sets nothing. Setters overwrite without checks.
 */
package com.zaldenix.kkdapp.http.entity;

public class RegisterMessage {
	private String summary;

	private String couponAmount;

	private String couponflag;

	/**
	 * Typed Asses, whereas PrivilegeData holds a RiskAssessment under the same property name
	 * asses.
	 */
	private Asses asses;

	// 是否开通存管 (0:未开通，1:已开通)
	private int isRealNameAuth;
	// 是否绑卡 (0:未绑卡，1:已绑卡)
	private int isBoundBankCard;
	////是否绑定手机 1:已绑定，0:重新绑定
	private int isBoundPhone;
	// 绑定手机号
	private String phone;
    
	/**
	 * Same name and type as Regtips.regSuccessImage, but a separate field; nothing here copies one
	 * into the other.
	 */
	private String regSuccessImage;
	
	/**
	 * int code stored as given; nothing in this class maps it to a meaning.
	 */
	private int bankMode;
	
	private String nickname;
	
	private String sinaUid;

    
	public int getBankMode() {
		return bankMode;
	}

	public void setBankMode(int bankMode) {
		this.bankMode = bankMode;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSinaUid() {
		return sinaUid;
	}

	public void setSinaUid(String sinaUid) {
		this.sinaUid = sinaUid;
	}

	/**
	 * Sets only the four status fields; for example, new RegisterMessage(1, 0, 1, p) gives
	 * getIsRealNameAuth() == 1, getIsBoundBankCard() == 0, getIsBoundPhone() == 1, while
	 * getSummary() and getAsses() stay null.
	 */
	public RegisterMessage(int isRealNameAuth, int isBoundBankCard,
			int isBoundPhone, String phone) {
		super();
		this.isRealNameAuth = isRealNameAuth;
		this.isBoundBankCard = isBoundBankCard;
		this.isBoundPhone = isBoundPhone;
		this.phone = phone;
	}

	/**
	 * Leaves every int at 0, which for isRealNameAuth and isBoundBankCard matches the not-opened
	 * and not-bound codes in the field comments, and every reference at null.
	 */
	public RegisterMessage() {
	}

	public String getRegSuccessImage() {
		return regSuccessImage;
	}

	public void setRegSuccessImage(String regSuccessImage) {
		this.regSuccessImage = regSuccessImage;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(String couponAmount) {
		this.couponAmount = couponAmount;
	}

	public String getCouponflag() {
		return couponflag;
	}

	public void setCouponflag(String couponflag) {
		this.couponflag = couponflag;
	}

	public Asses getAsses() {
		return asses;
	}

	public void setAsses(Asses asses) {
		this.asses = asses;
	}

}
