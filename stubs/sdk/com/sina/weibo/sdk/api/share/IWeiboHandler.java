/*
 * Stand-in for the Sina Weibo SDK's IWeiboHandler, which no registry serves.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    /** Receives the result of a share request. */
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
