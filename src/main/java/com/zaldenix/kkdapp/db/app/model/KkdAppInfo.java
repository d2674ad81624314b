/*
 * Holds at most one row of app data, a background timestamp. insert clears any existing row before
 * saving, so getKkdAppInfo reads only the latest value, and delCurUser empties the table.
 */
package com.zaldenix.kkdapp.db.app.model;

import com.zaldenix.kkdapp.db.annotate.EADBField;
import com.zaldenix.kkdapp.db.app.EADBHelper;
import com.zaldenix.kkdapp.db.base.EABaseModel;

//应用数据
public class KkdAppInfo extends EABaseModel {
    private static final String TABLE_NAME = KkdAppInfo.class.getSimpleName();
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long backgroundTime;

    //插入应用信息，已有记录时先清空
    public static long insert(KkdAppInfo appinfo) {
        KkdAppInfo curInfo = EADBHelper.getInstance().queryTopOne(KkdAppInfo.class, null, null);
        if (curInfo != null) {
            // A delete with a null selection removes every row, which keeps the table to a single
            // record.
            EADBHelper.getInstance().delete(TABLE_NAME, null, null);
        }
        return EADBHelper.getInstance().saveBindId(appinfo);
    }

    /**
     * 获取应用信息
     */
    public static KkdAppInfo getKkdAppInfo() {
        return EADBHelper.getInstance().queryTopOne(KkdAppInfo.class, null, null);
    }

    /**
     * 删除应用信息
     */
    public static boolean delCurUser() {
        return EADBHelper.getInstance().delete(TABLE_NAME, null, null) > 0;
    }
}
