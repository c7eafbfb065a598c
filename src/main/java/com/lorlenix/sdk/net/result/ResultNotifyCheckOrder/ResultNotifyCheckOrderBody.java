/*
 * Holds only the status String; this reply has no error text.
 */
package com.lorlenix.sdk.net.result.ResultNotifyCheckOrder;

/**
 * Server-notify order-check reply.
 */
public class ResultNotifyCheckOrderBody {
    private String status;

    public String getStatus() {
        return status;
    }
}
