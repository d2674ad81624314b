/*
 * Keeps static references to the current User and its UserInfo. getCurUser re-reads the stored
 * user on every call. getMyInfo finds the UserInfo by customer id and creates and saves a default
 * record if none exists. cancelCurUser deletes the stored user and clears both references.
 */
package com.zaldenix.kkdapp.db;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.db.user.model.UserInfo;

/**
 * 当前用户操作类
 */
public class CurUserModel {
    private static User mUser;
    private static UserInfo mMyInfo;

    //获得当前登录用户对象
    public static User getCurUser() {
        mUser = com.zaldenix.kkdapp.db.app.model.User.getCurUser();
        return mUser;
    }

    //获得当前用户个人信息对象
    public static UserInfo getMyInfo() {
        if (getCurUser() != null) {
            // Each getCurUser call refreshes mUser, so init below receives the freshly read user.
            mMyInfo = UserInfo.queryUserInfoByCid(getCurUser().customerId);
            if (mMyInfo == null) {

                mMyInfo = new UserInfo();
                mMyInfo.init(mUser);
                // A newly created record starts with both flags at -1 and a default assessment URL
                // before it is saved.
                mMyInfo.isShowedAsses = -1;
                mMyInfo.isSurved = -1;
                mMyInfo.survedUrl = Environment.getH5Url() + "assessment.html?isPost=true&isLogin=true";
                UserInfo.insertOrUpdate(mMyInfo);

            }
        }
        return mMyInfo;
    }
     public static UserInfo reSetMyInfo(){
         mMyInfo=  UserInfo.queryUserInfoByCid(getCurUser().customerId);
         return mMyInfo;
     }
    //注销当前用户
    public static void cancelCurUser() {
        User.delCurUser();
        mUser = null;
        mMyInfo = null;
    }
}
