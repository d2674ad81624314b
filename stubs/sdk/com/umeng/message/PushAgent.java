/*
 * Stand-in for the Umeng push SDK's PushAgent, which no registry serves. Nothing reaches a push
 * server: enable() registers at once with a random device token (getRegistrationId); the click
 * handler the app sets is kept, and deliver() hands a message to it as a click on a notification
 * would; local notifications the app adds are kept in a list.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;
import com.umeng.message.local.UmengLocalNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;

    private final List<UmengLocalNotification> mLocalNotifications = new ArrayList<UmengLocalNotification>();
    private UHandler mNotificationClickHandler;
    private String mRegistrationId;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    /** Registers the device; from then on getRegistrationId() returns its token. */
    public synchronized void enable() {
        if (mRegistrationId == null) {
            mRegistrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** The device token, or "" before enable(). */
    public synchronized String getRegistrationId() {
        return mRegistrationId == null ? "" : mRegistrationId;
    }

    public void onAppStart() {
        // app-start statistics: accepted, nothing is sent
    }

    public void setNotificationClickHandler(UHandler handler) {
        mNotificationClickHandler = handler;
    }

    public synchronized void addLocalNotification(UmengLocalNotification notification) {
        mLocalNotifications.add(notification);
    }

    /** The local notifications added so far, in the order they were added. */
    public synchronized List<UmengLocalNotification> getLocalNotifications() {
        return Collections.unmodifiableList(new ArrayList<UmengLocalNotification>(mLocalNotifications));
    }

    /**
     * Hands the message to the click handler the app set, as a click on its notification would.
     * Returns false when no handler is set.
     */
    public boolean deliver(Context context, UMessage msg) {
        UHandler handler = mNotificationClickHandler;
        if (handler == null) {
            return false;
        }
        handler.handleMessage(context, msg);
        return true;
    }
}
