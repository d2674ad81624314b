/*
 * Stand-in for the Sina Weibo SDK's IWeiboShareAPI, which no registry serves. The implementation
 * from WeiboShareSDK answers as a phone without the Weibo client.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean isWeiboAppSupportAPI();

    int getWeiboAppSupportAPI();

    /** Reads a Weibo result from the intent and passes it to the handler; false if there is none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    /** Sends the request to the Weibo client; false if it could not be sent. */
    boolean sendRequest(Activity activity, BaseRequest request);

    /** Sends the request, through web authorization when there is no client. */
    boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                        WeiboAuthListener authListener);
}
