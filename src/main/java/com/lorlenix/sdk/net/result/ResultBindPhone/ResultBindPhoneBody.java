/*
 * Read-only reply; status is a string, so compare it as text.
 */
package com.lorlenix.sdk.net.result.ResultBindPhone;

/**
 * Bind-phone reply.
 */
public class ResultBindPhoneBody {
    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
