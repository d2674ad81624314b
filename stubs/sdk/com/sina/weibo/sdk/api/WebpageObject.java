/*
 * Stand-in for the Sina Weibo SDK's WebpageObject, which no registry serves: a web page link in a
 * Weibo message.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
