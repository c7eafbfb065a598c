package com.mobile.auth.gatewayauth;

/** Stand-in for Aliyun number auth's PreLoginResultListener: the result of speeding up the login page. */
public interface PreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
