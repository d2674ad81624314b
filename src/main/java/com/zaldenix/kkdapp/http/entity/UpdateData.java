/*
 * Carries the update check reply: status flags, download address, version id and name,
 * description, image and checkMD5 value, all read only.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * Reply of the update check. updateStatus 1 means a new version exists.
 */
public class UpdateData {
	private int updateStatus;
	/**
	 * A separate int from updateStatus; this class sets no rule between the two.
	 */
	private int mustUpdateStatus;
	private String url;
	private String versionId;
	private String appVersion;
	private String versionDesc;
	private String imageUrl;
	private String checkMD5;

	public int getUpdateStatus() {
		return updateStatus;
	}

	public int getMustUpdateStatus() {
		return mustUpdateStatus;
	}

	public String getUrl() {
		return url;
	}

	public String getVersionId() {
		return versionId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getCheckMD5() {
		return checkMD5;
	}
}
