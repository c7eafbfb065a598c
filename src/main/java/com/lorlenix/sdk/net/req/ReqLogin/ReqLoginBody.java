/*
 * One body class serves every login type: username and password, mobile and SMS code, an existing
 * user, WeChat, a token or an OAuth channel login. Each is filled through its own setters and the
 * rest is left null. The type field is a free string, and nothing here checks that the filled
 * parts match it. The shared app, device and sdk parts and a timestamp go along in the same body.
 */
package com.lorlenix.sdk.net.req.ReqLogin;

import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * Login request body; which parts are set depends on the login type.
 */
public class ReqLoginBody {
    /**
     * Fields for other login types stay null only on a fresh instance. A caller reusing one
     * instance for a second login must clear what the first login set.
     */
    private String username;
    private String password;
    private String mobile;
    private String sms_code;
    private ReqBodyUser user;
    private ReqLoginWx weixin;
    /**
     * This token sits at top level, separate from the token inside user.
     */
    private String token;
    private String type;
    private ReqLoginOauth oauth;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setWeixin(ReqLoginWx weixin) {
        this.weixin = weixin;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOauth(ReqLoginOauth oauth) {
        this.oauth = oauth;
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
