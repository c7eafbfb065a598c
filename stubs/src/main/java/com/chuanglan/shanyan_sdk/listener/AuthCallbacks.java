package com.chuanglan.shanyan_sdk.listener;

/** Stand-in for the ShanYan one-click login SDK's AuthCallbacks: the outcome of an auth step with its timings. */
public interface AuthCallbacks {

    void authSuccessed(int status1, int status2, String appPrivate1, String appPrivate2, int effectiveTimeH, String typeName,
                       long duration, long phoneStart, long phoneEnd);

    void authFailed(int status1, int status2, String appPrivate1, String appPrivate2, int effectiveTimeH, String typeName,
                    long duration, long phoneStart, long phoneEnd);
}
