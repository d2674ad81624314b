/*
 * Stand-in for the WeChat SDK's WXMediaMessage, which no registry serves: a message with a title,
 * description, thumbnail and one media object.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What a message carries: a web page, a picture, … */
    public interface IMediaObject {
    }
}
