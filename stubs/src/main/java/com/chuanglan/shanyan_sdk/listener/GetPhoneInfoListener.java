package com.chuanglan.shanyan_sdk.listener;

/** Stand-in for the ShanYan one-click login SDK's GetPhoneInfoListener: told a result code and a result text. */
public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);
}
