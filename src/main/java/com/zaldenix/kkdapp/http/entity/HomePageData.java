/*
 * Holds a user's account page data: status flags as ints, identity and contact strings, reward
 * texts, a notice, a bank card list and invite sharing settings. Each field has a getter and
 * setter that store and return the value as given, so the 0/1 meanings in the field comments are
 * not enforced and any int passes through. Unset ints read 0, which the comments treat as the "no"
 * case for the auth, card and phone flags. Unset objects and lists read null.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class HomePageData {
    /**
     * Per its comment, 1 means a trade password is set. Since an unset field reads 0, a value the
     * data never supplied looks the same as "not set".
     */
    private int isTradePwd;//实名认证后是否设置交易密码(0否 1是) 设置过交易密码不用再设置交易密码
    /**
     * bankMode chooses between two layouts, 0 or 1. Other values are stored unchanged, so the code
     * that reads it decides what they mean.
     */
    private int bankMode;//0-下拉框 1-图标样式//银行卡
    private String sinaUid;//新浪uid用户标识
    private int isOpenAccount;//是否开户
    private String nickname;//昵称

    private String rgBeforePrompt;//实名返利提示说明的提示文字
    private String rgAfterPrompt;//实名返利提示文字
    /**
     * realnameAmount and bincardAmount are strings, so they hold whatever text was set, and no
     * arithmetic or number check happens here.
     */
    private String realnameAmount;//实名返利金额
    private String bincardAmount;//绑卡返利金额
    private int isHaveBinCard;//绑定银行卡是否已存在
    /**
     * notice is null until set, and reaching its list takes getNotice().getDataList(); either step
     * may return null.
     */
    private HomePageNotice notice;//公告对象
    private String evaluateUrl;//风险测评页面URL
    private int isRealNameAuth;//是否已实名认证（0：没有，1：有）
    private int isBoundBankCard;//是否已绑定银行卡（0：没有，1：有）
    private int isBoundPhone;//是否已绑定手机号（0：没有，1：有）
    /**
     * idCard, realName and phone are stored as given, with no masking or formatting in this class.
     */
    private String idCard;//身份证号码
    private String realName;//用户姓名
    private String phone;//手机号码
    private String customerId;//用户ID
    /**
     * cardList is null until set, and the getter returns the same list object, so changes made
     * through it show up here.
     */
    private List<HomePageDataList> cardList;//用户银行卡列表
    private String inviteFriendUrl;
    private InviteFriendShare inviteFriendShare;
    private String userHeadUrl;//个人头像url
    private String friendShareUrl;//邀请好友分享
    private int newMsgCount;//是否有新消息

    /**
     * isPayPassword uses 1 for on and 0 for off, so an unset field reads 0, the off case.
     */
    private int isPayPassword;//浮层开关是否开启  1 ：开启  0：未开启

    public int getBankMode() {return bankMode;}

    public void setBankMode(int bankMode) {this.bankMode = bankMode;}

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

    public String getEvaluateUrl() {
        return evaluateUrl;
    }

    public void setEvaluateUrl(String evaluateUrl) {
        this.evaluateUrl = evaluateUrl;
    }

    public String getRgBeforePrompt() {
        return rgBeforePrompt;
    }

    public void setRgBeforePrompt(String rgBeforePrompt) {
        this.rgBeforePrompt = rgBeforePrompt;
    }

    public String getRgAfterPrompt() {
        return rgAfterPrompt;
    }

    public void setRgAfterPrompt(String rgAfterPrompt) {
        this.rgAfterPrompt = rgAfterPrompt;
    }

    public String getRealnameAmount() {
        return realnameAmount;
    }

    public void setRealnameAmount(String realnameAmount) {
        this.realnameAmount = realnameAmount;
    }

    public String getBincardAmount() {
        return bincardAmount;
    }

    public void setBincardAmount(String bincardAmount) {
        this.bincardAmount = bincardAmount;
    }

    public int getIsHaveBinCard() {
        return isHaveBinCard;
    }

    public void setIsHaveBinCard(int isHaveBinCard) {
        this.isHaveBinCard = isHaveBinCard;
    }

    public HomePageNotice getNotice() {
        return notice;
    }

    public void setNotice(HomePageNotice notice) {
        this.notice = notice;
    }

    public int getIsPayPassword() {
        return isPayPassword;
    }

    public void setIsPayPassword(int isPayPassword) {
        this.isPayPassword = isPayPassword;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public String getUserHeadUrl() {return userHeadUrl;}

    public void setUserHeadUrl(String userHeadUrl) {this.userHeadUrl = userHeadUrl;}

    public String getFriendShareUrl() {return friendShareUrl;}

    public void setFriendShareUrl(String friendShareUrl) {this.friendShareUrl = friendShareUrl;}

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

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public List<HomePageDataList> getCardList() {
        return cardList;
    }

    public void setCardList(List<HomePageDataList> cardList) {
        this.cardList = cardList;
    }

    public String getInviteFriendUrl() {return inviteFriendUrl;}

    public void setInviteFriendUrl(String inviteFriendUrl) {
        this.inviteFriendUrl = inviteFriendUrl;
    }

    public InviteFriendShare getInviteFriendShare() {return inviteFriendShare;}

    public void setInviteFriendShare(InviteFriendShare inviteFriendShare) {
        this.inviteFriendShare = inviteFriendShare;
    }
}
