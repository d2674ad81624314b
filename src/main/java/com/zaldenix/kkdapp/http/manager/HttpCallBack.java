package com.zaldenix.kkdapp.http.manager;

/**
 * Description:网络请求回调接口
 */
public interface HttpCallBack<T> {
    /**
     * Success hands back the response object (of type T where the caller names one); failure, a message.
     */
    void onSuccess(int resultCode, T responseObject);

    void onFailure(int resultCode, String msg);
}
