/*
 * Holds the home screen's data as plain fields, each read and written through a getter and setter
 * pair that stores or returns the value with no checks or copies. Nested objects and lists are
 * kept by reference, so a list passed to a setter and later changed by the caller is seen through
 * the getter. Unset int and long fields read as 0 and unset references as null, except newbie,
 * which starts as an empty IndexNewBie, and isFindNew, which starts at 0 explicitly. No call order
 * is needed, and any setter may run at any time.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class HomeData {
    /*
     * 不是新用户 0
     * 新用户未下载assets中资产总览页面所需H5 1
     * 新用户已下载assets中资产总览页面所需H5 2
     * */
    private int isFindNew=0;
    private String indexBackgroundUrl;
    /**
     * newHandStatus is a plain int with no range check, so any value set is returned unchanged,
     * and it reads 0 until set.
     */
    private int newHandStatus;
    private String toolUrl;
    private String securityUrl;
    /**
     * activities and bannerTwo stay null until set, which is not the same as an empty list; each
     * getter returns whatever the setter last stored.
     */
    private List<HomeRecommend> activities;
    private List<BannerTwoItem> bannerTwo;
    private InCome homeData;
    private SpecialActivity specialActivity;
    /**
     * The field other holds a TiYanActivity, and its getter and setter keep the name other rather
     * than the type's name.
     */
    private TiYanActivity other;
    private Saftydata saftydata;
    private List<QuickIn> quickIn;
    private KkxfInfo kkxfInfo;
    private List<HomeActivityData> activityPopList;
    /**
     * jsVersion is an int, so versions compare numerically; it reads 0 until set.
     */
    private int jsVersion;
    private int newMsgCount;
    /**
     * Initialised here so getNewbie returns an object even if nothing has set it; only
     * setNewbie(null) can make it null. Because IndexNewBie is an inner class, this initialiser
     * binds the new instance to the enclosing HomeData.
     */
    private IndexNewBie newbie=new IndexNewBie();

    public int getNewMsgCount() {return newMsgCount;}

    public void setNewMsgCount(int newMsgCount) {this.newMsgCount = newMsgCount;}

    public IndexNewBie getNewbie() {return newbie;}

    public void setNewbie(IndexNewBie newbie) {this.newbie = newbie;}

    /**
     * Non-static inner class, so an instance needs an enclosing HomeData: code outside must create
     * it as home.new IndexNewBie(), and each instance keeps a reference to its outer object.
     */
    public class IndexNewBie{
        private int newbieSwitch;
        private int isPoi;
        private String newbieGuideUrl;

        public int getNewbieSwitch() {return newbieSwitch;}

        public void setNewbieSwitch(int newbieSwitch) {this.newbieSwitch = newbieSwitch;}

        public int getIsPoi() {return isPoi;}

        public void setIsPoi(int isPoi) {this.isPoi = isPoi;}

        public String getNewbieGuideUrl() {return newbieGuideUrl;}

        public void setNewbieGuideUrl(String newbieGuideUrl) {this.newbieGuideUrl = newbieGuideUrl;}
    }



    /**
     * Declared after the nested class, but it is an ordinary HomeData field; as a long it defaults
     * to 0 until set.
     */
    private long frequencySms;

    public long getFrequencySms() {
        return frequencySms;
    }

    public void setFrequencySms(long frequencySms) {
        this.frequencySms = frequencySms;
    }

    public List<HomeActivityData> getActivityPopList() {
        return activityPopList;
    }

    public void setActivityPopList(List<HomeActivityData> activityPopList) {
        this.activityPopList = activityPopList;
    }

    public int getJsVersion() {
        return jsVersion;
    }

    public void setJsVersion(int jsVersion) {
        this.jsVersion = jsVersion;
    }

    public String getToolUrl() {
        return toolUrl;
    }

    public void setToolUrl(String toolUrl) {
        this.toolUrl = toolUrl;
    }

    public String getSecurityUrl() {

        return securityUrl;
    }

    public void setSecurityUrl(String securityUrl) {
        this.securityUrl = securityUrl;
    }

    /**
     * Like the other lists, recommendList is null until setRecommendList runs.
     */
    private List<BidForListDetailBean> recommendList;

    public List<BidForListDetailBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<BidForListDetailBean> recommendList) {
        this.recommendList = recommendList;
    }

    public List<HomeRecommend> getActivities() {
        return activities;
    }

    public void setActivities(List<HomeRecommend> activities) {
        this.activities = activities;
    }

    public List<BannerTwoItem> getBannerTwo() {
        return bannerTwo;
    }

    public void setBannerTwo(List<BannerTwoItem> bannerTwo) {
        this.bannerTwo = bannerTwo;
    }

    public InCome getHomeData() {
        return homeData;
    }

    public void setHomeData(InCome homeData) {
        this.homeData = homeData;
    }

    public SpecialActivity getSpecialActivity() {
        return specialActivity;
    }

    public void setSpecialActivity(SpecialActivity specialActivity) {
        this.specialActivity = specialActivity;
    }

    public TiYanActivity getOther() {
        return other;
    }

    public void setOther(TiYanActivity other) {
        this.other = other;
    }

    public Saftydata getSaftydata() {
        return saftydata;
    }

    public void setSaftydata(Saftydata saftydata) {
        this.saftydata = saftydata;
    }

    public List<QuickIn> getQuickIn() {
        return quickIn;
    }

    public void setQuickIn(List<QuickIn> quickIn) {
        this.quickIn = quickIn;
    }

    public KkxfInfo getKkxfInfo() {
        return kkxfInfo;
    }

    public void setKkxfInfo(KkxfInfo kkxfInfo) {
        this.kkxfInfo = kkxfInfo;
    }

    public int getNewHandStatus() {
        return newHandStatus;
    }

    public void setNewHandStatus(int newHandStatus) {
        this.newHandStatus = newHandStatus;
    }

    public String getIndexBackgroundUrl() {
        return indexBackgroundUrl;
    }

    public void setIndexBackgroundUrl(String indexBackgroundUrl) {
        this.indexBackgroundUrl = indexBackgroundUrl;
    }

    public int getIsFindNew() {
        return isFindNew;
    }

    public void setIsFindNew(int isFindNew) {
        this.isFindNew = isFindNew;
    }
}
