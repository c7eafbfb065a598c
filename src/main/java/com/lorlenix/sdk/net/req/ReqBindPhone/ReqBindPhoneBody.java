/*
 * Carries the mobile number and SMS code to bind to the user's account, plus the user and a
 * timestamp.
 */
package com.lorlenix.sdk.net.req.ReqBindPhone;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * Bind-phone request body.
 */
public class ReqBindPhoneBody {
    private String mobile;
    /**
     * The code received by SMS, sent together with the mobile number it belongs to.
     */
    private String sms_code;
    private ReqBodyUser user;
    private String timestamp;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
