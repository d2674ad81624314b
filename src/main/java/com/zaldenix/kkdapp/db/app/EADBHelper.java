/*
 * Singleton SQLite helper for the app database file, built once by init and read back through
 * getInstance, which returns null until init has run. On first creation it runs the base setup and
 * then creates one table per model class from that class's annotated fields, using SqlBuilder. On
 * a version change it drops and recreates those same five tables, so stored rows are discarded.
 * The model classes reach the database only through getInstance, so init must be called with a
 * Context before any of their methods.
 */
package com.zaldenix.kkdapp.db.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.kkdapp.db.app.model.KkdAppInfo;
import com.zaldenix.kkdapp.db.app.model.KkdExceptionDb;
import com.zaldenix.kkdapp.db.app.model.Notice;
import com.zaldenix.kkdapp.db.app.model.PdfUrlModel;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.db.base.BaseEASQLiteOpenHelper;
import com.zaldenix.kkdapp.db.base.DataObservable;
import com.zaldenix.kkdapp.db.base.SqlBuilder;
import com.zaldenix.kkdapp.utils.LogUtil;

public class EADBHelper extends BaseEASQLiteOpenHelper {
	/**
	 * Raising this makes existing installs go through onUpgrade, where any old version below 8
	 * takes the drop-and-recreate path.
	 */
	private static final int DB_VERSION = 8;
	public DataObservable onDBCreatedObservable = new DataObservable();
	private static final String DB_NAME = "kkd_db.db";
	private static EADBHelper instance;
	private EADBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
		super(context, name, factory, version);
	}

	public static synchronized EADBHelper getInstance() {
		return instance;
	}

	/**
	 * Only the first call builds the helper; later calls keep the existing instance and ignore
	 * their Context.
	 */
	public static synchronized void init(Context context) {
		if(instance == null) {
			instance = new EADBHelper(context, DB_NAME, null, DB_VERSION);
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
		createAllTables(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		LogUtil.d("EADBHelper","onUpgrade "+oldVersion+", "+newVersion);
		// With DB_VERSION at 8, every upgrade that reaches this check has oldVersion below 8. For
		// example, moving from 7 to 8 drops all five tables and recreates them empty.
		if(oldVersion < 8) {
			dropAllTables(db);
			createAllTables(db);
		}
	}
	private void createAllTables(SQLiteDatabase db) {
		db.execSQL(SqlBuilder.getCreateTableSql(User.class));
		db.execSQL(SqlBuilder.getCreateTableSql(KkdExceptionDb.class));
		db.execSQL(SqlBuilder.getCreateTableSql(KkdAppInfo.class));
		db.execSQL(SqlBuilder.getCreateTableSql(Notice.class));
		db.execSQL(SqlBuilder.getCreateTableSql(PdfUrlModel.class));
	}

	private void dropAllTables(SQLiteDatabase db) {
		db.execSQL(SqlBuilder.getDropTableSql(User.class));
		db.execSQL(SqlBuilder.getDropTableSql(KkdExceptionDb.class));
		db.execSQL(SqlBuilder.getDropTableSql(KkdAppInfo.class));
		db.execSQL(SqlBuilder.getDropTableSql(Notice.class));
		db.execSQL(SqlBuilder.getDropTableSql(PdfUrlModel.class));
	}
}
