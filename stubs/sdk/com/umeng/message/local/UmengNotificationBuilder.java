/*
 * Stand-in for the Umeng push SDK's UmengNotificationBuilder, which no registry serves: keeps how a
 * local notification should alert; nothing is shown.
 */
package com.umeng.message.local;

public class UmengNotificationBuilder {
    private boolean mPlaySound;
    private boolean mPlayVibrate;
    private boolean mScreenOn;

    public void setPlaySound(boolean playSound) {
        mPlaySound = playSound;
    }

    public void setPlayVibrate(boolean playVibrate) {
        mPlayVibrate = playVibrate;
    }

    public void setScreenOn(boolean screenOn) {
        mScreenOn = screenOn;
    }
}
