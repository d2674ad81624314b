/*
 * Stores a logged-in user in both the app and user databases, checks that CurUserModel.getCurUser
 * returns every stored field, then checks that User.delCurUser succeeds and leaves no current user
 * behind.
 */
package com.zaldenix.kkdapp.db;

import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.db.user.KkdDBHelper;
import com.zaldenix.kkdapp.db.user.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CurUserModelTest {

    @Test
    public void loggedInUserIsCurrentUntilDeleted() throws Exception {
        DbTestSupport.openDatabases("086");
        // stored the way the login response handler stores it
        UserInfo userInfo = new UserInfo();
        userInfo.customerId = "10001";
        userInfo.mobile = "13800000000";
        userInfo.token = "token-1";
        userInfo.isRealNameAuth = 1;
        userInfo.state = 200;
        // The user helper is initialised again with this customer id, after openDatabases
        // initialised it with "086", and before either record is written.
        KkdDBHelper.init(RuntimeEnvironment.getApplication(), userInfo.customerId);
        User user = new User();
        user.init(userInfo);
        User.insert(user);
        UserInfo.insertOrUpdate(userInfo);

        User cur = CurUserModel.getCurUser();
        assertEquals("10001", cur.customerId);
        assertEquals("13800000000", cur.mobile);
        assertEquals("token-1", cur.token);
        assertEquals(1, cur.isRealNameAuth);
        assertEquals(200, cur.state);

        // delCurUser reports success as true; after it, getCurUser must yield null rather than the
        // user just checked.
        assertTrue(User.delCurUser());
        assertNull(CurUserModel.getCurUser());
    }
}
