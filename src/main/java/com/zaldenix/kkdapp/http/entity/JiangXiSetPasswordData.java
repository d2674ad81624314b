/*
 * Carries an HTML string and two image strings. The underscore field names are repeated in the
 * accessor names, so renaming a field without renaming its accessors splits them apart.
 */
package com.zaldenix.kkdapp.http.entity;

public class JiangXiSetPasswordData {
    private String html;
	private String poi_pre_reward_image;
	private String poi_pre_reward_image2;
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
	public String getHtml() {
		return html;
	}
	public void setHtml(String html) {
		this.html = html;
	}
    
	
}
