/*
 * Binds a WeChat account to the user given by user, carrying appid and code under weixin and a
 * timestamp.
 */
package com.lorlenix.sdk.net.req.ReqWxBind;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * WeChat-bind request body.
 */
public class ReqWxBindBody {
    private ReqBodyUser user;
    /**
     * Same appid/code shape as ReqLoginWx, but a separate type.
     */
    private ReqWxBindWeixin weixin;
    private String timestamp;

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setWeixin(ReqWxBindWeixin weixin) {
        this.weixin = weixin;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
