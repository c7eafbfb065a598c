/*
 * Carries the real_id and real_name to verify for the user given by user, plus a timestamp.
 */
package com.lorlenix.sdk.net.req.ReqRealName;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * Real-name request body.
 */
public class ReqRealNameBody {
    /**
     * Both are plain strings, and this class does no format checks on them.
     */
    private String real_id;
    private String real_name;
    private ReqBodyUser user;
    private String timestamp;

    public void setReal_id(String real_id) {
        this.real_id = real_id;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
