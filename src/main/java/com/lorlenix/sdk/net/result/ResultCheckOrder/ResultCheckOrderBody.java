/*
 * Holds status, error text and the nested ResultCheckOrder of a check-order reply; that order
 * stays null until set.
 */
package com.lorlenix.sdk.net.result.ResultCheckOrder;

/**
 * Check-order reply.
 */
public class ResultCheckOrderBody {
    private String status;
    private String errmsg;
    private ResultCheckOrder order;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultCheckOrder getOrder() {
        return order;
    }
}
