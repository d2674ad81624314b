package com.zaldenix.kkdapp.db.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Open helper for databases of annotated models (see SqlBuilder). Subclasses create and drop
 * their tables in onCreate/onUpgrade; this class saves, queries, updates and deletes rows.
 * Where clauses take their values as "?" arguments.
 */
public class BaseEASQLiteOpenHelper extends SQLiteOpenHelper {

    public BaseEASQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // the tables belong to the subclass, which creates them after this call
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // the subclass decides which tables to rebuild
    }

    /**
     * Inserts the model as a new row and returns its row id (-1 on failure). An EABaseModel gets
     * the id written to _id, and first_time stamped if it was 0.
     */
    public synchronized long saveBindId(Object model) {
        EABaseModel base = model instanceof EABaseModel ? (EABaseModel) model : null;
        if (base != null && base.first_time == 0) {
            base.first_time = System.currentTimeMillis();
        }
        ContentValues values = SqlBuilder.getContentValuesByObj(model);
        long id = getWritableDatabase().insert(SqlBuilder.getTableName(model.getClass()), null, values);
        if (base != null && id != -1) {
            base._id = id;
        }
        return id;
    }

    /** Returns the number of rows changed. */
    public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    /** Returns the number of rows deleted; a null where clause deletes all rows. */
    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    /** All rows of the model's table, in the given order (null: insertion order). */
    public <T> List<T> queryAll(Class<T> clazz, String orderBy) {
        return queryAll(clazz, null, null, orderBy, null);
    }

    public synchronized <T> List<T> queryAll(Class<T> clazz, String selection, String[] selectionArgs,
                                             String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = getReadableDatabase().query(SqlBuilder.getTableName(clazz), null,
                selection, selectionArgs, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                list.add(SqlBuilder.getObjByCursor(cursor, clazz));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The first matching row, or null when none matches. */
    public <T> T queryTopOne(Class<T> clazz, String selection, String[] selectionArgs) {
        List<T> list = queryAll(clazz, selection, selectionArgs, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
