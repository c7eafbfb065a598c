/*
 * Holds the status and error text of a change-password reply; both stay null until set.
 */
package com.lorlenix.sdk.net.result.ResultChangePwd;

/**
 * Change-password reply.
 */
public class ResultChangePwdBody {
    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
