/*
 * Queue of crash-report file paths. insert adds one row per path, and getAllPathAndDel reads every
 * row and then empties the table.
 */
package com.zaldenix.kkdapp.db.app.model;

import com.zaldenix.kkdapp.db.annotate.EADBField;
import com.zaldenix.kkdapp.db.app.EADBHelper;

import java.util.List;

// 应用崩溃异常信息文件
public class KkdExceptionDb {
	private static final String TABLE_NAME = KkdExceptionDb.class.getSimpleName();
	@EADBField
	public String path;//异常信息地址

	public static long insert(KkdExceptionDb exc){
		return EADBHelper.getInstance().saveBindId(exc);
	}

    public static List<KkdExceptionDb> getAllPathAndDel(){
        List<KkdExceptionDb> excs = EADBHelper.getInstance().queryAll(KkdExceptionDb.class, null);
        EADBHelper.getInstance().delete(TABLE_NAME,null,null);
        return excs;
    }
}
