/*
 * Local store of notification messages copied from InformationDataList entries and keyed by their
 * id. insert skips any id already present and returns CONTAINED, so insertNotices can be given
 * overlapping lists without creating duplicates. queryAllNotice returns only rows whose status is
 * the unread marker, ordered by id. updateStatusById changes that status, which is how a notice
 * drops out of that list. clearNotice empties the table.
 */
package com.zaldenix.kkdapp.db.app.model;

import android.content.ContentValues;

import com.zaldenix.kkdapp.db.annotate.EADBField;
import com.zaldenix.kkdapp.db.annotate.EADBField.EADBFieldMode;
import com.zaldenix.kkdapp.db.annotate.EADBField.EADBFieldType;
import com.zaldenix.kkdapp.db.app.EADBHelper;
import com.zaldenix.kkdapp.db.base.EABaseModel;
import com.zaldenix.kkdapp.http.entity.InformationDataList;

import java.util.List;

/**
 * 通知消息
 */

public class Notice extends EABaseModel {
    public static final String TABLE_NAME = Notice.class.getSimpleName();
    /**
     * Returned by insert instead of the save result when a row with the same id already exists.
     */
    public static final int CONTAINED = -2016;//已经存在同样的记录数据
    @EADBField(mode = EADBFieldMode.NotNull, type = EADBFieldType.Text)
    public String id;
    @EADBField(type = EADBFieldType.Text)
    public String title;//通知标题
    @EADBField(type = EADBFieldType.Text)
    public String publishDate;
    @EADBField(type = EADBFieldType.Text)
    public String description;
    @EADBField(type = EADBFieldType.Text)
    public String status = "未读";
    @EADBField(type = EADBFieldType.Integer)
    public long createTime;//创建时间

    public static long insert(InformationDataList msg) {
        Notice curMsg = EADBHelper.getInstance().queryTopOne(Notice.class, " id=? ", new String[]{msg.getId()});
        if (curMsg == null) {
            Notice newMsg = new Notice();
            newMsg.id = msg.getId();
            newMsg.title = msg.getTitle();
            newMsg.publishDate = msg.getPublishDate();
            newMsg.description = msg.getDescription();
            // A null incoming status falls back to the unread marker, so the new row appears in
            // queryAllNotice.
            if(msg.getStatus() == null){
                newMsg.status = "未读";
            }else{
                newMsg.status = msg.getStatus();
            }
            newMsg.createTime = msg.getCreateTime();
            return EADBHelper.getInstance().saveBindId(newMsg);
        } else {
            return CONTAINED;
        }
    }

    public static void insertNotices(List<InformationDataList> homePageNotices) {

        for (InformationDataList h : homePageNotices) {
            insert(h);
        }
    }

    public static List<Notice> queryAllNotice() {
        List<Notice> mNotices = null;
        // Returns null rather than an empty list when the helper was never initialised, so callers
        // must handle both null and empty.
        if (EADBHelper.getInstance() != null) {
            mNotices = EADBHelper.getInstance().queryAll(Notice.class, " status=? ", new String[]{"未读"}," id asc ",null);
        }
        return mNotices;
    }

    /**
     * 更新数据
     */
    public static boolean updateStatusById(String status,String id) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        return EADBHelper.getInstance().update(TABLE_NAME, values, " id=? ", new String[]{id}) > 0;
    }

    public static void clearNotice() {
        EADBHelper.getInstance().delete(TABLE_NAME, null, null);
    }
}
