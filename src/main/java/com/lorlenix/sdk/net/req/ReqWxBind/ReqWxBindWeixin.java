/*
 * Holds the WeChat appid and authorization code for a bind request.
 */
package com.lorlenix.sdk.net.req.ReqWxBind;

/**
 * WeChat part of a WeChat-bind request.
 */
public class ReqWxBindWeixin {
    private String appid;
    private String code;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
