package com.zaldenix.kkdapp.android_async_http;

import java.io.IOException;

/**
 * Exception when invalid base64 data is received while decoding.
 */
public class Base64DataException extends IOException {

    /**
     * Carries only a message. Because it is an IOException, callers' normal IO error handling
     * catches it.
     */
    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}
