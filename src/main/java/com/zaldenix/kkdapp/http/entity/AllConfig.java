/*
 * Bundles five config objects behind getters and setters, with no logic and no links between them.
 * Each is null until its setter is called.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * 我的：立即提现的所有配置信息
 */
public class AllConfig {
    //绑卡提示
    private Regtips regtips;
    private HomeIcon homeIcon;
    /**
     * Named homeData but typed WithDrawData; the getHomeData and setHomeData pair follows the
     * field name.
     */
    private WithDrawData homeData;
    private InviteFriendShare inviteFriendShare;
    /**
     * Held as one object, not a list, so any iteration happens inside BidTypeArray.
     */
    private BidTypeArray bidTypeArray;

    public Regtips getRegtips() {
        return regtips;
    }

    public void setRegtips(Regtips regtips) {
        this.regtips = regtips;
    }

    public HomeIcon getHomeIcon() {
        return homeIcon;
    }

    public void setHomeIcon(HomeIcon homeIcon) {
        this.homeIcon = homeIcon;
    }

    public WithDrawData getHomeData() {
        return homeData;
    }

    public void setHomeData(WithDrawData homeData) {
        this.homeData = homeData;
    }

    public InviteFriendShare getInviteFriendShare() {
        return inviteFriendShare;
    }

    public void setInviteFriendShare(InviteFriendShare inviteFriendShare) {
        this.inviteFriendShare = inviteFriendShare;
    }

    public BidTypeArray getBidTypeArray() {
        return bidTypeArray;
    }

    public void setBidTypeArray(BidTypeArray bidTypeArray) {
        this.bidTypeArray = bidTypeArray;
    }
}
