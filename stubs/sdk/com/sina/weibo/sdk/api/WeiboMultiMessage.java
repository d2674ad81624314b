/*
 * Stand-in for the Sina Weibo SDK's WeiboMultiMessage, which no registry serves: a Weibo message
 * with text, picture and media parts.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
