/*
 * Keeps one privilege row per signed-in customer: the whole PrivilegeData stored as a Gson JSON
 * string, plus two counters. insertOrUpdate counts the privileges whose status is 1, then either
 * updates the customer's row or inserts a new one. updateShownById copies that count into isShown,
 * and findMyPrivilegeData parses the JSON back into PrivilegeData. Every method returns -1, false
 * or null when CurUserModel has no current user.
 */
package com.zaldenix.kkdapp.db.user.model;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.annotate.EADBField;
import com.zaldenix.kkdapp.db.base.EABaseModel;
import com.zaldenix.kkdapp.db.user.KkdDBHelper;
import com.zaldenix.kkdapp.http.entity.Privilege;
import com.zaldenix.kkdapp.http.entity.PrivilegeData;

public class PrivilegeModel extends EABaseModel {

    private static final String TABLE_NAME = PrivilegeModel.class.getSimpleName();

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String customerId;
    /**
     * JSON text of the full PrivilegeData; insertOrUpdate writes it and findMyPrivilegeData reads
     * it.
     */
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String PrivilegeData;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int isHadPrivilege = 0;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int isShown = 0;

    /**
     * 插入或更新当前用户的特权数据
     *
     */
    public static long insertOrUpdate(PrivilegeData msg) {
        // Stays -1 only when there is no current user; otherwise it takes the result of update or
        // saveBindId.
        long id = -1;
        // 插入前判断是否已存记录
        if (CurUserModel.getCurUser() == null) {
            return id;
        }
        PrivilegeModel curPrivilege = KkdDBHelper.getInstance().queryTopOne(PrivilegeModel.class, " customerId=? ",
                new String[]{CurUserModel.getCurUser().customerId});
        Gson gson = new Gson();
        int isHadPrivilege0 = 0;
        // msg and its data list must not be null. Example: statuses 1, 0, 1 give isHadPrivilege0 =
        // 2.
        for (Privilege i : msg.getDataList()) {
            if (i.getStatus() == 1) {
                isHadPrivilege0++;//记录有几个特权是有效的
            }
        }
        // An existing row keeps its isShown value, because only the JSON and the count are
        // rewritten.
        if (curPrivilege != null) {
            ContentValues cv = new ContentValues();
            cv.put("PrivilegeData", gson.toJson(msg));
            cv.put("isHadPrivilege", isHadPrivilege0);
            // The value here is whatever update returns, unlike the insert branch, which returns
            // the saveBindId result.
            id = KkdDBHelper.getInstance().update(TABLE_NAME, cv, " customerId=? ", new String[]{CurUserModel.getCurUser().customerId});
        } else {
            PrivilegeModel privilegeModel = new PrivilegeModel();
            privilegeModel.customerId = CurUserModel.getCurUser().customerId;
            privilegeModel.PrivilegeData = gson.toJson(msg);
            privilegeModel.isHadPrivilege = isHadPrivilege0;
            id = KkdDBHelper.getInstance().saveBindId(privilegeModel);
        }
        return id;

    }

    /**
     * 更改点击小红点后数据
     *
     */
    public static boolean updateShownById() {
        if (CurUserModel.getCurUser() == null) {
            return false;
        }
        PrivilegeModel curPrivilege = KkdDBHelper.getInstance().queryTopOne(PrivilegeModel.class, " customerId=? ",
                new String[]{CurUserModel.getCurUser().customerId});
        if (curPrivilege != null) {
            ContentValues cv = new ContentValues();
            // Copies the stored count rather than a constant, so after a later insertOrUpdate
            // changes the count, isShown differs from it until this method runs again.
            cv.put("isShown", curPrivilege.isHadPrivilege);
            return KkdDBHelper.getInstance().update(TABLE_NAME, cv, " customerId=? ",
                    new String[]{CurUserModel.getCurUser().customerId}) > 0;
        }
        return false;
    }


    /**
     * 根据当前用户的customerId查询特权数据
     *
     * @return 返回特权数据
     */
    public static PrivilegeData findMyPrivilegeData() {
        if (CurUserModel.getCurUser() == null) {
            return null;
        }
        PrivilegeModel curPrivilege = KkdDBHelper.getInstance().queryTopOne(PrivilegeModel.class,
                " customerId=? ", new String[]{CurUserModel.getCurUser().customerId});
        PrivilegeData msg = null;
        if (curPrivilege != null) {
            Gson gson = new Gson();
            // Parses the stored text with the same default Gson setup that insertOrUpdate used to
            // write it.
            msg = gson.fromJson(curPrivilege.PrivilegeData, PrivilegeData.class);
        }

        return msg;
    }

    /**
     * 根据当前用户的customerId查询一条特权记录
     *
     * @return 返回此特权模型
     */
    public static PrivilegeModel getPrivilegeModel() {
        if (CurUserModel.getCurUser() == null) {
            return null;
        }
        return KkdDBHelper.getInstance().queryTopOne(PrivilegeModel.class,
                " customerId=? ", new String[]{CurUserModel.getCurUser().customerId});
    }
}
