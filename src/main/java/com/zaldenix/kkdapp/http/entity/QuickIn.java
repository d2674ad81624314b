package com.zaldenix.kkdapp.http.entity;

/**
 * A quick entry of the home page. jumpTo says where it leads; number &lt; 0 hides the count,
 * isNew 1 shows the "new" mark.
 */
public class QuickIn {
	private String title = "";
	private String imageUrl;
	private String imgId;
	private String jumpTo = "";
	private int isNew;
	private int number;
	private String versionMsg; // shown instead of opening, when set
	private String shareUrl;
	private String shareTitle;
	private String shareFuTitle;
	private String shareLogo;

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getImgId() {
		return imgId;
	}

	public String getJumpTo() {
		return jumpTo;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getVersionMsg() {
		return versionMsg;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareFuTitle() {
		return shareFuTitle;
	}

	public String getShareLogo() {
		return shareLogo;
	}
}
