/*
 * Describes one lending entry as text and link fields plus a numeric type flag, with plain
 * accessors and a toString that prints most fields.
 */
package com.zaldenix.kkdapp.http.entity;

public class LendData {
	private String lendTitle; //标题
	private String lendDesc;//描述
	private String lendImageUrl;//图片地址
	private long number;

	/**
	 * Unset reads 0, which is none of the five codes in its comment, so a display switch on this
	 * flag needs a default branch.
	 */
	private int lendFlag;//1.定期 2.新手 3.债权 4.基金 5.连续包月
	private String lendUrl;// 链接
	
	

	public long getNumber() {
		return number;
	}
	public void setNumber(long number) {
		this.number = number;
	}
	public int getLendFlag() {
		return lendFlag;
	}
	public void setLendFlag(int lendFlag) {
		this.lendFlag = lendFlag;
	}
	public String getLendUrl() {
		return lendUrl;
	}
	public void setLendUrl(String lendUrl) {
		this.lendUrl = lendUrl;
	}
	public String getLendTitle() {
		return lendTitle;
	}
	public void setLendTitle(String lendTitle) {
		this.lendTitle = lendTitle;
	}
	public String getLendDesc() {
		return lendDesc;
	}
	public void setLendDesc(String lendDesc) {
		this.lendDesc = lendDesc;
	}
	public String getLendImageUrl() {
		return lendImageUrl;
	}
	public void setLendImageUrl(String lendImageUrl) {
		this.lendImageUrl = lendImageUrl;
	}
	@Override
	public String toString() {
		// number and imgId are left out, so two entries that differ only in those print the same.
		return "LendData [lendFlag=" + lendFlag + ", lendUrl=" + lendUrl
				+ ", lendTitle=" + lendTitle + ", lendDesc=" + lendDesc
				+ ", lendImageUrl=" + lendImageUrl + "]";
	}

	private String imgId;//id
	public String getImgId() {
		return imgId;
	}
	public void setImgId(String imgId) {
		this.imgId = imgId;
	}
	
	
	
}
