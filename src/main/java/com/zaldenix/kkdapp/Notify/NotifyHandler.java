/*
 * Keeps a list of Android Handlers and broadcasts a flag and a data object to each of them as a
 * Message.
 */
package com.zaldenix.kkdapp.Notify;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

/**
 * 定义了主线程Handler和其它线程共享数据后通知内容注册、反注册
 * 和通知的接口
 */

public class NotifyHandler {
    private Vector<Handler> mVecHandler;

    public NotifyHandler() {
        mVecHandler = new Vector<Handler>();
    }

    /**
     * 注册handler，当有回调的时候，会用到此handler
     * @param handler
     */
    public void registerObserver(Handler handler) {
        // Duplicates are not checked, so a handler registered twice gets each notification twice,
        // and one unRegisterObserver call removes only one of its entries.
        mVecHandler.add(handler);
    }

    /**
     * 反注册registerObserver已经注册的handler
     * @param handler
     */
    public void unRegisterObserver(Handler handler) {
        mVecHandler.remove(handler);
    }

    /**
     * 给对象内所有注册好的handler发送通知
     *
     * @param obj  通知数据对象
     * @param flag 通知标志
     */
    public void sendNotify(Object obj, int flag) {
        synchronized (mVecHandler) {
        for (int i = 0; i < mVecHandler.size(); i++) {
            // Each handler needs its own Message, because one Message cannot be queued twice;
            // every copy carries the same obj reference.
            Message msg = Message.obtain();
            msg.what = flag;
            msg.obj = obj;

            mVecHandler.get(i).sendMessage(msg);

        }
        }
    }

    public boolean isEmpty() {
        if (mVecHandler.size() == 0) {
            return true;
        }
        return false;
    }
}
