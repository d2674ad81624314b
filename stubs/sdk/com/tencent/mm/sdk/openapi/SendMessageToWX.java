/*
 * Stand-in for the WeChat SDK's SendMessageToWX, which no registry serves.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    /** Shares a message into a chat or onto the Moments timeline. */
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
