/*
 * Stand-in for the WeChat SDK's WXWebpageObject, which no registry serves: a link to a web page.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
