/*
 * Stand-in for the WeChat SDK's BaseReq, which no registry serves: the common part of the requests
 * sent to WeChat.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    /** Identifies the request; the response carries it back. */
    public String transaction;
}
