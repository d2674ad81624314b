/*
 * Manages one SQLite database per customer. getInstance opens the shared helper on first use,
 * naming the file after the current user's customerId, or after a fixed fallback id when
 * CurUserModel has no user. init switches the shared instance to another user's file and closes
 * the previous helper first. The four tables are built from model classes through SqlBuilder, and
 * any upgrade from an older version drops and recreates all of them.
 */
package com.zaldenix.kkdapp.db.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.base.BaseEASQLiteOpenHelper;
import com.zaldenix.kkdapp.db.base.DataObservable;
import com.zaldenix.kkdapp.db.base.SqlBuilder;
import com.zaldenix.kkdapp.db.user.model.CrediItemTab;
import com.zaldenix.kkdapp.db.user.model.KkdMessageModel;
import com.zaldenix.kkdapp.db.user.model.PrivilegeModel;
import com.zaldenix.kkdapp.db.user.model.UserInfo;
import com.zaldenix.kkdapp.utils.LogUtil;

/**
 * KKD项目数据库连接管理
 *
 */
public class KkdDBHelper extends BaseEASQLiteOpenHelper {

    /**
     * The helper for whichever user id was last passed to init; every init call replaces it.
     */
    private static KkdDBHelper instance;

    public DataObservable onDBCreatedObservable = new DataObservable();
    /**
     * Raising this value makes onUpgrade drop and rebuild every table on existing installs.
     */
    private static final int DB_VERSION = 6;

    private KkdDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 获取EADBHelper实例
     *
     * @return
     */
    public static synchronized KkdDBHelper getInstance() {

        // The method is synchronized, so two threads cannot both find null here and create two
        // helpers.
        if (instance == null) {
            if (CurUserModel.getCurUser() != null) {
                init(BaseApplication.getInstance(), CurUserModel.getCurUser().customerId);
            } else {
                init(BaseApplication.getInstance(), "086");
            }
        }
        return instance;
    }

    /**
     * 初始化当前DB连接
     *
     * @param context
     * @param userId
     */
    public static synchronized void init(Context context, String userId) {
        // For example, userId "123" gives the file kkd_123.db, so each customer's rows live in a
        // separate database file.
        String dbname = "kkd_" + userId + ".db";
        // The old helper is closed before the reference is overwritten, so its connection is not
        // left open.
        if (instance != null) {
            instance.close();
        }
        instance = new KkdDBHelper(context, dbname, null, DB_VERSION);
    }

    /**
     * 关闭DB
     */
    public synchronized void closeDB() {
        // This only closes the connection and leaves instance set, so a later getInstance call
        // returns this same helper instead of building a new one.
        if (instance != null) {
            instance.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        LogUtil.d("EADBHelper", "onCreate ");
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtil.d("EADBHelper", "onUpgrade " + oldVersion + ", " + newVersion);

        // With DB_VERSION at 6, an upgrade from version 5 or lower drops all four tables and
        // recreates them empty, which discards their stored rows.
        if (oldVersion < DB_VERSION) {
            dropAllTables(db);
            createAllTables(db);
        }
    }

    /**
     * 创建所有表
     *
     * @param db
     */
    private void createAllTables(SQLiteDatabase db) {
        // Each statement is generated from a model class; any class added here must also be added
        // to dropAllTables so that upgrades rebuild it too.
        db.execSQL(SqlBuilder.getCreateTableSql(UserInfo.class));
        db.execSQL(SqlBuilder.getCreateTableSql(CrediItemTab.class));
        db.execSQL(SqlBuilder.getCreateTableSql(KkdMessageModel.class));
        db.execSQL(SqlBuilder.getCreateTableSql(PrivilegeModel.class));
    }

    /**
     * 删除所有表
     *
     * @param db
     */
    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL(SqlBuilder.getDropTableSql(UserInfo.class));
        db.execSQL(SqlBuilder.getDropTableSql(CrediItemTab.class));
        db.execSQL(SqlBuilder.getDropTableSql(KkdMessageModel.class));
        db.execSQL(SqlBuilder.getDropTableSql(PrivilegeModel.class));
    }
}
