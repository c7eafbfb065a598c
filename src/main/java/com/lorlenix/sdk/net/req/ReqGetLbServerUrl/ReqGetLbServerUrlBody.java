/*
 * Holds the body of the request for a load-balanced server URL. It groups the shared app, device,
 * SDK and user sections with a timestamp string. Each property has a plain getter and setter with
 * no checks or defaults, so anything never set stays null.
 */
package com.lorlenix.sdk.net.req.ReqGetLbServerUrl;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * 获取负载分配的登录请求体
 */
public class ReqGetLbServerUrlBody {
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    /**
     * Kept as a String, so this class applies no time unit or format. The value set is returned
     * unchanged.
     */
    private String timestamp;//时间戳
    private ReqBodyUser user;

    public ReqBodyApp getApp() {
        return app;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
}
