/*
 * Nests the order id under order, next to the user and a timestamp, forming the check-order body.
 */
package com.lorlenix.sdk.net.req.ReqCheckOrder;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * Check-order request body.
 */
public class ReqCheckOrderBody {
    /**
     * One order per body; querying several orders takes several requests.
     */
    private ReqCheckOrder order;
    private ReqBodyUser user;
    private String timestamp;

    public void setOrder(ReqCheckOrder order) {
        this.order = order;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
