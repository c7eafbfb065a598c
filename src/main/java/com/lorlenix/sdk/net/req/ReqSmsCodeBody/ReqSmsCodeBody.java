/*
 * Mutable value holder for one outgoing request: eight private fields, each read and written only
 * through its own getter and setter, with no checks, defaults or derived values. Five fields are
 * plain strings, while app, device and sdk point to objects from the ReqPublicBody package that
 * this class stores but never builds or inspects.
 */
package com.lorlenix.sdk.net.req.ReqSmsCodeBody;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqSmsCodeBody {

    private String captcha;
    private String captcha_id;
    private String mobile;
    private String purpose;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    /**
     * Kept as a String, so no time unit or format is enforced here; whoever calls setTimestamp
     * decides the representation.
     */
    private String timestamp;

    public ReqBodyApp getApp() {
        return app;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getCaptcha_id() {
        return captcha_id;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPurpose() {
        return purpose;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Stores the reference as given, so later changes to the passed object show through getApp;
     * null is accepted and simply stored.
     */
    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setCaptcha_id(String captcha_id) {
        this.captcha_id = captcha_id;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
