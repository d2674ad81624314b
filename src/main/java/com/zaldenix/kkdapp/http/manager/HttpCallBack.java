package com.zaldenix.kkdapp.http.manager;

/**
 * Description:网络请求回调接口
 */
public interface HttpCallBack {
    /**
     * Success hands back an untyped response object; failure, a message.
     */
    void onSuccess(int resultCode, Object responseObject);

    void onFailure(int resultCode, String msg);
}
