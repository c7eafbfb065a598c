package com.mobile.auth.gatewayauth;

/** Stand-in for Aliyun number auth's TokenResultListener: results as JSON text (see model.TokenRet). */
public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
