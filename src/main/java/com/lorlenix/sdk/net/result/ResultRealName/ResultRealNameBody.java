/*
 * Holds the status and error text returned after a real-name submission.
 */
package com.lorlenix.sdk.net.result.ResultRealName;

/**
 * Real-name reply.
 */
public class ResultRealNameBody {
    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
