/*
 * Carries only the user and a timestamp; the user's id and token are the whole subscribe payload.
 */
package com.lorlenix.sdk.net.req.ReqSubscribe;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * Push-subscribe request body.
 */
public class ReqSubscribeBody {
    private ReqBodyUser user;
    private String timestamp;

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
