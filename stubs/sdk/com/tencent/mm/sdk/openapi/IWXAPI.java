/*
 * Stand-in for the WeChat SDK's IWXAPI, which no registry serves. The implementation from
 * WXAPIFactory answers as a phone without WeChat.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /** Registers the app id with WeChat; false if that could not be done. */
    boolean registerApp(String appId);

    /** Sends the request to WeChat; false if it could not be sent. */
    boolean sendReq(BaseReq req);
}
