/*
 * Stand-in for the Sina Weibo SDK's WeiboAuthListener, which no registry serves: the answer to an
 * authorization (the stand-in share API answers onCancel).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
