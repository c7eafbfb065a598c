/*
 * Carries the old and new password for the user given by user, plus a timestamp.
 */
package com.lorlenix.sdk.net.req.ReqChangePwd;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * Change-password request body.
 */
public class ReqChangePwdBody {
    /**
     * Both passwords are held as plain strings; this class neither hashes nor checks them.
     */
    private String old_password;
    private String new_password;
    private ReqBodyUser user;
    private String timestamp;

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
