/*
 * Read-only reply with getters only. Its fields stay null for any key missing from the parsed
 * reply.
 */
package com.lorlenix.sdk.net.result.ResultAccountRemove;

/**
 * Account-removal reply.
 */
public class ResultAccountRemoveBody {
    private String status;
    private String errmsg;
    private String uid;

    /**
     * status is a string, so it must be compared as text, not as a number.
     */
    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getUid() {
        return uid;
    }
}
