package com.lorlenix.sdk.api.listener;

/**
 * 通用回调
 */
public interface CallBackListener<T> {

    void onSuccess(T data);

    void onFail(String msg);
}
