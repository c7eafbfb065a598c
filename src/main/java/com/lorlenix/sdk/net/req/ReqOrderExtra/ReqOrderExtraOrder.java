/*
 * Holds the order id and the pay method chosen for it, both as plain strings.
 */
package com.lorlenix.sdk.net.req.ReqOrderExtra;

/**
 * Order part of an order-extra request.
 */
public class ReqOrderExtraOrder {
    private String id;
    private String pay_method;

    public void setId(String id) {
        this.id = id;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }
}
