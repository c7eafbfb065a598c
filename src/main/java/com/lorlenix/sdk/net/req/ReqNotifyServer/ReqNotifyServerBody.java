/*
 * Carries an order id and a timestamp; unlike the other bodies, it has no user, app or device
 * part.
 */
package com.lorlenix.sdk.net.req.ReqNotifyServer;

/**
 * Body sent, as plain JSON, to the server-notify order check.
 */
public class ReqNotifyServerBody {
    /**
     * Named in camelCase, unlike the snake_case fields of the other bodies.
     */
    private String orderId;
    private String timestamp;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
