/*
 * Holds the subscribe status and a ResultSubscribePayload; the payload stays null until set, so
 * the status is checked before it is used.
 */
package com.lorlenix.sdk.net.result.ResultSubscribe;

/**
 * Reply of the subscribe call: status and, when it is "ok", the broker to connect to.
 */
public class ResultSubscribeBody {
    private String status;
    private ResultSubscribePayload payload;

    public ResultSubscribePayload getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }
}
