/*
 * Stand-in for the Sina Weibo SDK's WeiboMessage, which no registry serves: a single-object Weibo
 * message.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
