package com.zaldenix.kkdapp.android_async_http;

/**
 * Callers insert these bytes verbatim, so implementers own all escaping.
 */
public interface JsonValueInterface {
    /**
     * @return json value ready to be inserted to JSON string
     */
    public byte[] getEscapedJsonValue();
}
