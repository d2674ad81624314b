/*
 * Inserts two app-info rows one after the other and checks that getKkdAppInfo returns the
 * background time of the second.
 */
package com.zaldenix.kkdapp.db.app.model;

import com.zaldenix.kkdapp.db.DbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KkdAppInfoTest {

    @Test
    public void keepsTheLastBackgroundTime() throws Exception {
        DbTestSupport.openDatabases("086");
        KkdAppInfo first = new KkdAppInfo();
        // Both times are long values above Integer.MAX_VALUE (2147483647), so the check also fails
        // if the stored value is cut to an int.
        first.backgroundTime = 1500000000000L;
        KkdAppInfo.insert(first);
        KkdAppInfo second = new KkdAppInfo();
        second.backgroundTime = 1600000000123L;
        KkdAppInfo.insert(second);

        assertEquals(1600000000123L, KkdAppInfo.getKkdAppInfo().backgroundTime);
    }
}
