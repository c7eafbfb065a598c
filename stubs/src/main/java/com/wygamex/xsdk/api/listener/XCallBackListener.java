package com.wygamex.xsdk.api.listener;

/** Stand-in for the channel SDK's result listener. */
public interface XCallBackListener<T> {

    void onSuccess(T result);

    void onFail(String msg);
}
