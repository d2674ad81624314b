/*
 * Resets the app database helper by closing it and clearing its static instance through
 * reflection, then initialises both helpers on the Robolectric application for the given customer
 * id.
 */
package com.zaldenix.kkdapp.db;

import android.content.Context;

import com.zaldenix.kkdapp.db.app.EADBHelper;
import com.zaldenix.kkdapp.db.user.KkdDBHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Opens fresh app and user databases for a test (the helpers are process-wide singletons). */
public class DbTestSupport {

    public static void openDatabases(String customerId) throws Exception {
        // The previous helper is closed before its field is set to null, so the init call below
        // runs against an empty field.
        Field f = EADBHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        EADBHelper old = (EADBHelper) f.get(null);
        if (old != null) {
            old.close();
            f.set(null, null);
        }
        Context context = RuntimeEnvironment.getApplication();
        EADBHelper.init(context);
        KkdDBHelper.init(context, customerId);
    }
}
