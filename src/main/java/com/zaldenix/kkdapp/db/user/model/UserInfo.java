/*
 * Maps the signed-in user's profile to a table named after the class, one row per customerId. init
 * copies profile fields from an app-level User. insertOrUpdate inserts a row only when that
 * customerId is absent; otherwise it returns EXIST and changes nothing. The instance update
 * methods each write one column to the row that matches this object's customerId, while the static
 * updateAsses targets CurUserModel's current user instead.
 */
package com.zaldenix.kkdapp.db.user.model;

import android.content.ContentValues;

import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.annotate.EADBField;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.db.base.EABaseModel;
import com.zaldenix.kkdapp.db.user.KkdDBHelper;

/**
 * 用户信息
 */
public class UserInfo extends EABaseModel {
    /**
     * Returned by insertOrUpdate when a row for the customerId already exists.
     */
    private static final int EXIST = -1000;

    private static final String TABLE_NAME = UserInfo.class.getSimpleName();
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String idCard;
    @EADBField
    public String deviceId;
    @EADBField
    public String cardId;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int isBoundBankCard;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int isBoundPhone;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int isRealNameAuth;
    /**
     * 真实姓名
     */
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String realName;
    @EADBField
    public String pwd; // 用户密码
    /**
     * Every update method filters on this column, so it must be set before any instance update is
     * called.
     */
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String customerId;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String mobile;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String token;
    /**
     * -1 until init copies state from the User.
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int state = -1;
    /**
     * 签到
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int signInFlag = 0;
    /**
     * 可用余额
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public double balance ;
    /**
     * Starts at -1; updateIsShowedAsses and updateAsses overwrite it.
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int isShowedAsses = -1;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int isSurved = -1;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String survedUrl ;

    /**
     * 初始化用户对象
     *
     */
    public void init(User user) {
        // Copies exactly thirteen fields; balance, isShowedAsses, isSurved and survedUrl keep
        // their defaults.
        this.customerId = user.customerId;
        this.mobile = user.mobile;
        this.pwd = user.pwd;
        this.deviceId = user.deviceId;
        this.token = user.token;
        this.cardId = user.cardId;
        this.state = user.state;
        this.isRealNameAuth = user.isRealNameAuth;
        this.idCard = user.idCard;
        this.realName = user.realName;
        this.isBoundBankCard = user.isBoundBankCard;
        this.signInFlag = user.signInFlag;
        this.isBoundPhone = user.isBoundPhone;
    }

    /**更新密码
     *
     * @param pwd
     * @return
     */
    public boolean updateUserPwd(String pwd) {
        ContentValues cv = new ContentValues();
        cv.put("pwd", pwd);
        // Only the stored column changes, not this object's pwd field; the result is true when a
        // row matched customerId.
        return KkdDBHelper.getInstance().update(TABLE_NAME, cv, "customerId=?", new String[]{customerId}) > 0;
    }

    /**更新cardid
     *
     * @param cardid
     * @return
     */
    public boolean updateCardId(String cardid) {
        ContentValues cv = new ContentValues();
        cv.put("cardid", cardid);
        // Like the other updates, this leaves the in-memory cardId as it was.
        return KkdDBHelper.getInstance().update(TABLE_NAME, cv, "customerId=?", new String[]{customerId}) > 0;
    }


    /**
     * 更新token到user库
     *
     */
    public boolean updateToken(String token) {
        ContentValues cv = new ContentValues();
        cv.put("token", token);
        // Writes the new token to the stored row only; this object's token field still holds the
        // old value.
        return KkdDBHelper.getInstance().update(TABLE_NAME, cv, "customerId=? ", new String[]{customerId}) > 0;
    }
    /**
     * 更新余额到user库
     *
     */
    public boolean updateBalance(double balance0) {
        // Stores balance0 without touching this.balance; the result is false when no row has this
        // customerId.
        ContentValues cv = new ContentValues();
        cv.put("balance", balance0);
        return KkdDBHelper.getInstance().update(TABLE_NAME, cv, "customerId=? ", new String[]{customerId}) > 0;
    }

    public boolean updateIsShowedAsses(int isShowedAsses) {
        System.out.println("UserInfo.updateIsSurved()");
        ContentValues cv = new ContentValues();
        cv.put("isShowedAsses", isShowedAsses);
        // The result is true only if the row for this object's customerId exists and was updated.
        return KkdDBHelper.getInstance().update(TABLE_NAME, cv,  "customerId=?", new String[]{customerId}) > 0;
    }

    /**
     * 更新当前用户的评估状态和评估地址
     */
    public static boolean updateAsses(int isSurved0, String url) {
        System.out.println("UserInfo.updateIsSurved()");
        ContentValues cv = new ContentValues();
        // The same value goes into both columns, so isSurved0 = 1 sets isShowedAsses and isSurved
        // to 1 together with the URL.
        cv.put("isShowedAsses", isSurved0);
        cv.put("isSurved", isSurved0);
        cv.put("survedUrl", url);
        // Takes customerId from CurUserModel rather than from an instance, so a current user must
        // be set.
        return KkdDBHelper.getInstance().update(TABLE_NAME, cv,  "customerId=?", new String[]{CurUserModel.getCurUser().customerId}) > 0;
    }

    /**
     * 查询用户信息
     *
     * @param customerId
     * @return
     */
    public static UserInfo queryUserInfoByCid(String customerId) {
        // Returns null when no row has this customerId; insertOrUpdate uses that to choose between
        // inserting and returning EXIST.
        return KkdDBHelper.getInstance().queryTopOne(UserInfo.class, "customerId=? ", new String[]{customerId});
    }
    /**
     * 插入user表
     * @param userInfo
     */
    public static long insertOrUpdate(UserInfo userInfo) {
        // An existing row is left unchanged here, and EXIST is returned instead of a row id.
        UserInfo curUser = queryUserInfoByCid(userInfo.customerId);
        if (curUser != null) {
            return EXIST;
        } else {
            return KkdDBHelper.getInstance().saveBindId(userInfo);
        }
    }

}
