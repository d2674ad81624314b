/*
 * Stand-in for the Umeng push SDK's UmengLocalNotification, which no registry serves: holds what
 * the app sets; PushAgent.addLocalNotification keeps it, nothing is scheduled or shown.
 */
package com.umeng.message.local;

public class UmengLocalNotification {
    private String mTitle;
    private String mContent;
    private String mTicker;
    private String mDateTime;
    private UmengNotificationBuilder mNotificationBuilder = new UmengNotificationBuilder();

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setTicker(String ticker) {
        mTicker = ticker;
    }

    /** Time to show it, "yyyy-MM-dd HH:mm:ss". */
    public void setDateTime(String dateTime) {
        mDateTime = dateTime;
    }

    public UmengNotificationBuilder getNotificationBuilder() {
        return mNotificationBuilder;
    }

    public void setNotificationBuilder(UmengNotificationBuilder builder) {
        mNotificationBuilder = builder;
    }
}
