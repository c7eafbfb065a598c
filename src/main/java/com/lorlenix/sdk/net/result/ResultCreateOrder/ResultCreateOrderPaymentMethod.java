/*
 * One payment option of a created order: name, logo, the order_url to open, and the type, popup
 * and note values. All are Strings as received, and the class is Serializable so it travels with
 * its order.
 */
package com.lorlenix.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;

/**
 * One pay method of a created order.
 */
public class ResultCreateOrderPaymentMethod implements Serializable {
    private String name;
    private String logo;
    private String order_url;
    private String type;
    private String popup;
    private String note;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getOrder_url() {
        return order_url;
    }

    public String getType() {
        return type;
    }

    public String getPopup() {
        return popup;
    }

    public String getNote() {
        return note;
    }
}
