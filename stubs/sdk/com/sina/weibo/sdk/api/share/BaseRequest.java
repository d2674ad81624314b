/*
 * Stand-in for the Sina Weibo SDK's BaseRequest, which no registry serves: the common part of the
 * share requests.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    /** Identifies the request; the response carries it back. */
    public String transaction;
}
