/*
 * Groups the order, the user and a pass-through extend object with a timestamp into a create-order
 * body.
 */
package com.lorlenix.sdk.net.req.ReqCreateOrder;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * Create-order request body; also parsed from the JSON the H5 page passes in.
 */
public class ReqCreateOrderBody {
    private ReqCreateOrder order;
    private ReqBodyUser user;
    /**
     * extend has no getter, so reading a parsed body reaches order and user but not extend.
     */
    private ReqCreateOrderExtend extend;
    private String timestamp;

    /**
     * Returns null if the parsed JSON held no order object.
     */
    public ReqCreateOrder getOrder() {
        return order;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setOrder(ReqCreateOrder order) {
        this.order = order;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setExtend(ReqCreateOrderExtend extend) {
        this.extend = extend;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
