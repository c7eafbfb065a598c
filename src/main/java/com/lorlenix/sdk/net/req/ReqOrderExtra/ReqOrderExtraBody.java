/*
 * Nests an order id and pay method under order, next to the user and a timestamp.
 */
package com.lorlenix.sdk.net.req.ReqOrderExtra;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * Order-extra request body.
 */
public class ReqOrderExtraBody {
    /**
     * Uses ReqOrderExtraOrder rather than ReqCheckOrder because this request also carries
     * pay_method.
     */
    private ReqOrderExtraOrder order;
    private ReqBodyUser user;
    private String timestamp;

    public void setOrder(ReqOrderExtraOrder order) {
        this.order = order;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
