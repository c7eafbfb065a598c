package com.lorlenix.sdk.net.result.ResultCreateOrder;

/**
 * Create-order reply.
 */
public class ResultCreateOrderBody {
    private String status;
    private String errmsg;
    private ResultCreateOrder order;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultCreateOrder getOrder() {
        return order;
    }
}
