/*
 * Plain holder for the WeChat appid and code, nested under weixin in ReqLoginBody.
 */
package com.lorlenix.sdk.net.req.ReqLogin;

/**
 * WeChat part of a login request: app id and auth code.
 */
public class ReqLoginWx {
    private String appid;
    private String code;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
