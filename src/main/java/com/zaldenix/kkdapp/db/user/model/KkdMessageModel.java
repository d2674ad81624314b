/*
 * Stores information messages in a table named after the class, converting between
 * InformationDataList objects from the HTTP layer and table rows. insert looks for an existing row
 * with the same id before saving, so repeated fetches do not duplicate a message; a duplicate is
 * reported with the CONTAINED code. Status is a text column: new rows get a default marker, and
 * setAllReaded and updateStatusById rewrite it.
 */
package com.zaldenix.kkdapp.db.user.model;

import android.content.ContentValues;

import com.zaldenix.kkdapp.db.annotate.EADBField;
import com.zaldenix.kkdapp.db.base.EABaseModel;
import com.zaldenix.kkdapp.db.user.KkdDBHelper;
import com.zaldenix.kkdapp.http.entity.InformationDataList;

public class KkdMessageModel extends EABaseModel {
    // insert() 的返回值：消息已存在
    public static final int CONTAINED = -2016;
    private static final String TABLE_NAME = KkdMessageModel.class.getSimpleName();
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String id;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String title;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String publishDate;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String description;
    /**
     * This default applies when a model is built directly; insert applies the same literal when
     * the incoming status is null.
     */
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String status = "未读";
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long createTime;


    /**
     * 插入数据
     *
     */
    public static long insert(InformationDataList msg) {
        long id = 0;
        // Checks for a duplicate by message id; on a hit, CONTAINED is returned and the stored row
        // stays as it was, so a newer title or status from msg is not saved.
        KkdMessageModel curMsg = KkdDBHelper.getInstance().queryTopOne(KkdMessageModel.class, " id=? ", new String[]{msg.getId()});
        if (curMsg != null) {
            id = KkdMessageModel.CONTAINED;
        } else {
            KkdMessageModel msgModel = new KkdMessageModel();
            msgModel.id=msg.getId();
            msgModel.title=msg.getTitle();
            msgModel.publishDate=msg.getPublishDate();
            msgModel.description=msg.getDescription();
            // A null status from msg becomes the default literal instead of a null column.
            if (msg.getStatus() == null) {
                msgModel.status="未读";
            }else {
                msgModel.status = msg.getStatus();
            }
            msgModel.createTime = msg.getCreateTime();
            // Returns the saveBindId result directly, so the local id variable only carries the
            // duplicate code.
            return KkdDBHelper.getInstance().saveBindId(msgModel);
        }
        return id;
    }
    /**
     * 更改全部为已读
     *
     */
    public static boolean setAllReaded() {
        ContentValues cv = new ContentValues();
        cv.put("status", "已读");
        // Unlike updateStatusById, this passes an empty where clause with no arguments; the result
        // is true when the update reports at least one row.
        return KkdDBHelper.getInstance().update(TABLE_NAME, cv, "",
                new String[]{}) > 0;
    }
    /**
     * 更改状态根据id
     *
     */
    public static boolean updateStatusById(String status, String id) {
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        return KkdDBHelper.getInstance().update(TABLE_NAME, cv, " id=? ",
                new String[]{id}) > 0;
    }

    /**
     * 根据id查询一条订单数据
     *
     * @param id
     * @return 返回此订单模型
     */
    public static InformationDataList findOneOrderInfo(String id) {
        // Copies the stored columns back into a new InformationDataList; the result is null when
        // no row has this id.
        KkdMessageModel msgModel = KkdDBHelper.getInstance().queryTopOne(KkdMessageModel.class, " id=? ", new String[]{id});
        InformationDataList msg = null;
        if (msgModel != null) {
            msg = new InformationDataList();
            msg.setId(msgModel.id);
            msg.setTitle(msgModel.title);
            msg.setPublishDate(msgModel.publishDate);
            msg.setDescription(msgModel.description);
            msg.setStatus(msgModel.status);
            msg.setCreateTime(msgModel.createTime);
        }
        return msg;
    }
}
