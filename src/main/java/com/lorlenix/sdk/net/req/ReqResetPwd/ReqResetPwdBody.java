/*
 * Resets a password by mobile and SMS code rather than by the old password. For that reason it
 * carries the shared app, device and sdk parts instead of a logged-in user.
 */
package com.lorlenix.sdk.net.req.ReqResetPwd;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;

/**
 * Reset-password request body (by SMS code).
 */
public class ReqResetPwdBody {
    private String mobile;
    private String sms_code;
    /**
     * Unlike ReqChangePwdBody, there is no old_password; the sms_code paired with mobile takes its
     * place.
     */
    private String new_password;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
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
}
