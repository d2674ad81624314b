/*
 * Stores per-bid records in a table named after the class, keyed by bidId: lookups, deletes and
 * updates all filter on bidId through a bound argument. Both save methods look the bid up first
 * and insert only when it is missing. After that, saveOrUpdate overwrites the existing row from
 * the model, while saveButUpdate leaves the row untouched. Every call goes through
 * KkdDBHelper.getInstance, so rows land in the current user's database file.
 */
package com.zaldenix.kkdapp.db.user.model;

import android.content.ContentValues;

import com.zaldenix.kkdapp.db.annotate.EADBField;
import com.zaldenix.kkdapp.db.base.EABaseModel;
import com.zaldenix.kkdapp.db.base.SqlBuilder;
import com.zaldenix.kkdapp.db.user.KkdDBHelper;

import java.util.List;

public class CrediItemTab extends EABaseModel {
    /**
     * The simple class name, CrediItemTab, is passed as the table name to the delete and update
     * calls.
     */
    private static final String TABLE_NAME = CrediItemTab.class.getSimpleName();
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bidId;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long amount;//金额
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int lilv;//利率
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int periods;//期数
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long payDate;//最近还款日期
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String status;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long currentPeriodAmount;//本期应还
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long totalPayAmount;

    /**
     * Returns the first row whose bidId matches; the save methods treat a null result as "not
     * stored yet".
     */
    public static CrediItemTab queryBybidId(String bidId) {
        return KkdDBHelper.getInstance().queryTopOne(CrediItemTab.class, "bidId=? ", new String[]{bidId});
    }
    /**
     * 查询全部数据
     *
     * @return 返回查询列表
     */
    public static List<CrediItemTab> queryCrediItemTabList() {
        return KkdDBHelper.getInstance().queryAll(CrediItemTab.class, null, null, " first_time desc ", null);
    }
    /**
     * 根据bidId删除
     *
     */
    public static boolean deleteCrediItemTab(String bidId) {
        // True only when at least one row was removed, so an unknown bidId gives false.
        return KkdDBHelper.getInstance().delete(TABLE_NAME, " bidId=? ", new String[]{bidId}) > 0;
    }
    /**
     * 删除全表数据
     *
     */
    public static boolean deleteAllMsg() {
        // No where clause and no arguments are passed, so the filter covers the whole table; the
        // result is false when nothing was deleted.
        return KkdDBHelper.getInstance().delete(TABLE_NAME, null, null) > 0;
    }
    /**
     * 根据bidId更新extra_1字段
     *
     * @return
     */
    public static boolean updateStrangerLimit(String bidId, String status) {
        ContentValues cv = new ContentValues();
        cv.put("extra_1", status);
        return KkdDBHelper.getInstance().update(TABLE_NAME, cv, " bidId = ? ", new String[]{bidId}) > 0;
    }
    public static long saveOrUpdate(final CrediItemTab model) {
        // -1 means the model was null, 0 means an existing row was updated, and any other value
        // comes from saveBindId.
        long result = -1;
        if (model == null) {
            return result;
        }
        if (CrediItemTab.queryBybidId(model.bidId) == null) {
            result = KkdDBHelper.getInstance().saveBindId(model);
        } else {
            // Column values are built from the whole model object, and they overwrite the row that
            // has the same bidId.
            ContentValues values = SqlBuilder.getContentValuesByObj(model);
            KkdDBHelper.getInstance().update(TABLE_NAME, values, "bidId=?",
                    new String[]{model.bidId});
            // The row count from update is discarded; 0 here only means that a matching row was
            // found.
            result = 0;
        }
        return result;
    }
    /**
     * 不存在时保存，已存在则不更新
     *
     * @param model
     * @return
     */
    public static long saveButUpdate(final CrediItemTab model) {
        // Uses the same result codes as saveOrUpdate, except that an existing row is never
        // changed.
        long result = -1;
        if (model == null) {
            return result;
        }
        if (CrediItemTab.queryBybidId(model.bidId) == null) {
            result = KkdDBHelper.getInstance().saveBindId(model);
        } else {
            result = 0;
        }
        return result;
    }
}
