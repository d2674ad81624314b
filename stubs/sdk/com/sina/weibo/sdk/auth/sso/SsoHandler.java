/*
 * Stand-in for the Sina Weibo SDK's SsoHandler, which no registry serves. Single sign-on needs the
 * Weibo client, which is never there, so no authorization is ever waiting for a result.
 */
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {

    /** Passes an activity result on to a pending authorization; none is ever pending. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
