/*
 * Aggregates the parts of one discovery response into a single mutable holder: four URL strings,
 * two image URL strings, a list of HomeRecommend items, a list of LendData items and three nested
 * objects for credit score, shop and money tree. Getters return the stored references and setters
 * replace them, so nothing is copied, checked or defaulted. Any part that was left out reads as
 * null.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * 发现
 *
 */
public class FindData {

    /**
     * asses	Object	信用得分
     * securityUrl	String	安全保障
     * beginnerGuideUrl	String	新手引导
     * inviteStrategyUrl	String	邀请攻略模式
     * activities	List	活动列表
     * happyShop	Object	积分商城对象
     * moneyTree	Object	摇钱树对象
     * otherList	list	其他列表
     */

    private String securityUrl;//安全保障
    private String beginnerGuideUrl;//新手指南
    private String inviteStrategyUrl;//邀请攻略
    private List<HomeRecommend> activities;//活动列表
    private FindMoneyTreeData moneyTree;//摇钱树对象
    private FindHappyShopData happyShop;//积分商城对象
    private List<LendData> otherList;//其他列表
    private AssesData	asses; //信用得分

    public AssesData getAsses() {
        return asses;
    }

    public void setAsses(AssesData asses) {
        this.asses = asses;
    }

    public String getSecurityUrl() {
        return securityUrl;
    }

    public void setSecurityUrl(String securityUrl) {
        this.securityUrl = securityUrl;
    }

    public String getBeginnerGuideUrl() {
        return beginnerGuideUrl;
    }

    public void setBeginnerGuideUrl(String beginnerGuideUrl) {
        this.beginnerGuideUrl = beginnerGuideUrl;
    }

    public String getInviteStrategyUrl() {
        return inviteStrategyUrl;
    }

    public void setInviteStrategyUrl(String inviteStrategyUrl) {
        this.inviteStrategyUrl = inviteStrategyUrl;
    }

    /**
     * The list is handed back as stored, so a caller iterating it should expect null when no list
     * was set.
     */
    public List<HomeRecommend> getActivities() {
        return activities;
    }

    public void setActivities(List<HomeRecommend> activities) {
        this.activities = activities;
    }

    public FindHappyShopData getHappyShop() {
        return happyShop;
    }

    public void setHappyShop(FindHappyShopData happyShop) {
        this.happyShop = happyShop;
    }

    public FindMoneyTreeData getMoneyTree() {
        return moneyTree;
    }

    public void setMoneyTree(FindMoneyTreeData moneyTree) {
        this.moneyTree = moneyTree;
    }

    /**
     * Like activities, this returns the stored reference, which is null until setOtherList runs
     * and is shared with any caller that modifies it.
     */
    public List<LendData> getOtherList() {
        return otherList;
    }

    public void setOtherList(List<LendData> otherList) {
        this.otherList = otherList;
    }

    /**
     * securityImageUrl	string	安全保障图片地址
     * beginnerGuideImageUrl	string	新手指南图片地址
     */
    private String securityImageUrl;
    /**
     * The two image URL fields come after the other accessors, but field order has no runtime
     * effect. Each image URL is also independent of its matching page URL.
     */
    private String beginnerGuideImageUrl;

    public String getSecurityImageUrl() {
        return securityImageUrl;
    }

    public void setSecurityImageUrl(String securityImageUrl) {
        this.securityImageUrl = securityImageUrl;
    }

    public String getBeginnerGuideImageUrl() {
        return beginnerGuideImageUrl;
    }

    public void setBeginnerGuideImageUrl(String beginnerGuideImageUrl) {
        this.beginnerGuideImageUrl = beginnerGuideImageUrl;
    }
}
