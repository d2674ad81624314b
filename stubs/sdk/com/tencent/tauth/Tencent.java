/*
 * Stand-in for the Tencent QQ SDK's Tencent, which no registry serves. It answers as a phone
 * without QQ where the user backs out: every share or publish answers onCancel() on the listener
 * it was given, and no activity result ever belongs to a share.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private final String mAppId;
    /** The parameters of the last share or publish, as QQ would have received them (for tests to read). */
    public static Bundle lastParams;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastParams = params;
        cancel(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastParams = params;
        cancel(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastParams = params;
        cancel(listener);
    }

    /** Routes a QQ activity result to the listener; false, as no QQ screen was ever opened. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void cancel(IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
