/*
 * Holds eight String values, mostly image strings plus tip and extra text, as a plain bean with
 * pass-through accessors. toString lists all eight fields in declaration order.
 */
package com.zaldenix.kkdapp.http.entity;

public class Regtips {

    private String extgx;
    
    private String extcoupon;
    
    public String getExtgx() {
		return extgx;
	}

	public void setExtgx(String extgx) {
		this.extgx = extgx;
	}

	public String getExtcoupon() {
		return extcoupon;
	}

	public void setExtcoupon(String extcoupon) {
		this.extcoupon = extcoupon;
	}

	/**
	 * Like every field in this class, a String that starts null; declaring fields after the first
	 * accessors does not change behavior.
	 */
	private String reg_reaward_image;
	
	private String regBefTips;
    
    private String poi_pre_reward_image;
    
    private String poi_pre_reward_image2;
    
    /**
     * Same name and type as RegisterMessage.regSuccessImage, but a separate field; nothing here
     * copies one into the other.
     */
    private String regSuccessImage;
    
    private String mis_succ_image;

	public String getPoi_pre_reward_image() {
		return poi_pre_reward_image;
	}

	public void setPoi_pre_reward_image(String poi_pre_reward_image) {
		this.poi_pre_reward_image = poi_pre_reward_image;
	}

	public String getPoi_pre_reward_image2() {
		return poi_pre_reward_image2;
	}

	public void setPoi_pre_reward_image2(String poi_pre_reward_image2) {
		this.poi_pre_reward_image2 = poi_pre_reward_image2;
	}

	public String getRegSuccessImage() {
		return regSuccessImage;
	}

	public void setRegSuccessImage(String regSuccessImage) {
		this.regSuccessImage = regSuccessImage;
	}

	public String getMis_succ_image() {
		return mis_succ_image;
	}

	public void setMis_succ_image(String mis_succ_image) {
		this.mis_succ_image = mis_succ_image;
	}

	public String getRegBefTips() {
		return regBefTips;
	}

	public void setRegBefTips(String regBefTips) {
		this.regBefTips = regBefTips;
	}

	public String getReg_reaward_image() {
		return reg_reaward_image;
	}

	public void setReg_reaward_image(String reg_reaward_image) {
		this.reg_reaward_image = reg_reaward_image;
	}

	/**
	 * Builds the text by string concatenation, so a null field prints as the word null instead of
	 * throwing; with only extgx set to "a", the result begins "Regtips [extgx=a, extcoupon=null".
	 * A field added to the class appears here only if it is added to this expression by hand.
	 */
	@Override
	public String toString() {
		return "Regtips [extgx=" + extgx + ", extcoupon=" + extcoupon
				+ ", reg_reaward_image=" + reg_reaward_image + ", regBefTips="
				+ regBefTips + ", poi_pre_reward_image=" + poi_pre_reward_image
				+ ", poi_pre_reward_image2=" + poi_pre_reward_image2
				+ ", regSuccessImage=" + regSuccessImage + ", mis_succ_image="
				+ mis_succ_image + "]";
	}
    
    
    
}
