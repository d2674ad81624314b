/*
 * Lazily creates one process-wide dispatcher that passes handler registration, removal and
 * broadcasts to a single NotifyHandler. Every screen that registers through getInstance therefore
 * joins the same list of receivers.
 */
package com.zaldenix.kkdapp.Notify;

import android.os.Handler;

public class NotifyDispatcher {
    private static NotifyDispatcher instance = null;

    private NotifyHandler mNotifyHandler = new NotifyHandler();

    /**
     * The method is synchronized so that two threads calling it for the first time cannot build
     * two instances with separate handler lists.
     */
    public static synchronized NotifyDispatcher getInstance() {
        if (instance != null) return instance;
        return instance = new NotifyDispatcher();
    }
    /**
     * 注册handler，当有回调的时候，会用到此handler
     *
     * @param handler
     */
    public void registerNotifyHandler(Handler handler) {
        mNotifyHandler.registerObserver(handler);
    }
    /**
     * 反注册registerNotifyHandler已经注册的handler
     *
     * @param handler
     */
    public void unRegisterNotifyHandler(Handler handler) {
        mNotifyHandler.unRegisterObserver(handler);
    }

    public void sendNotify(Object obj, int flag) {
        mNotifyHandler.sendNotify(obj, flag);
    }
}
