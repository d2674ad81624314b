/*
 * Stores a message, checks that it starts as unread ("未读"), marks it read ("已读") by id, then
 * inserts the same message again and checks that the repeat returns CONTAINED and leaves the read
 * status in place.
 */
package com.zaldenix.kkdapp.db.user.model;

import com.zaldenix.kkdapp.db.DbTestSupport;
import com.zaldenix.kkdapp.http.entity.InformationDataList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KkdMessageModelTest {

    @Test
    public void readMessageStaysRead() throws Exception {
        DbTestSupport.openDatabases("10001");
        InformationDataList msg = new InformationDataList();
        msg.setId("m1");
        msg.setTitle("title");
        msg.setCreateTime(1500000000000L);
        // A first insert returns a positive value; a repeat with the same id returns the CONTAINED
        // constant instead.
        assertTrue(KkdMessageModel.insert(msg) > 0);
        assertEquals("未读", KkdMessageModel.findOneOrderInfo("m1").getStatus());

        assertTrue(KkdMessageModel.updateStatusById("已读", "m1"));
        // fetching the same message again must not reset it
        assertEquals(KkdMessageModel.CONTAINED, KkdMessageModel.insert(msg));

        assertEquals("已读", KkdMessageModel.findOneOrderInfo("m1").getStatus());
    }
}
