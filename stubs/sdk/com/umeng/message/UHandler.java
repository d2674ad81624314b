/*
 * Stand-in for the Umeng push SDK's UHandler, which no registry serves: the handler the app gives
 * PushAgent.setNotificationClickHandler and that PushAgent.deliver calls.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UHandler {
    void handleMessage(Context context, UMessage msg);
}
