/*
 * Wraps only the id of the order whose state is queried.
 */
package com.lorlenix.sdk.net.req.ReqCheckOrder;

/**
 * Order part of a check-order request.
 */
public class ReqCheckOrder {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
