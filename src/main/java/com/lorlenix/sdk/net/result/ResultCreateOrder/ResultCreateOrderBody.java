/*
 * Holds status, error text and the nested ResultCreateOrder; it is Serializable like that order,
 * so the reply can be serialized whole.
 */
package com.lorlenix.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;

/**
 * Create-order reply.
 */
public class ResultCreateOrderBody implements Serializable {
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
