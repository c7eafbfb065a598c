/*
 * Holds the item, role, amount and game-side order data of a purchase. Its getters let code read
 * back an order parsed from the H5 page's JSON, field by field.
 */
package com.lorlenix.sdk.net.req.ReqCreateOrder;

/**
 * Order part of a create-order request.
 */
public class ReqCreateOrder {
    private String server;
    private String item;
    private String item_id;
    private String role_id;
    /**
     * Role level is a string, so a numeric level must be converted before it is set.
     */
    private String role_level;
    private String role_name;
    /**
     * cp_order_id and cp_extra_info are passed through as plain strings; nothing here checks their
     * content.
     */
    private String cp_order_id;
    private String cp_extra_info;
    /**
     * Amount is a string; its unit and format are not checked here.
     */
    private String amount;
    /**
     * src has a setter but no getter, so code reading a parsed order cannot get it back through
     * this class.
     */
    private String src;

    /**
     * Getters return null for any key absent from the parsed JSON, so callers must check before
     * use.
     */
    public String getServer() {
        return server;
    }

    public String getItem() {
        return item;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_level() {
        return role_level;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getCp_extra_info() {
        return cp_extra_info;
    }

    public String getAmount() {
        return amount;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setCp_extra_info(String cp_extra_info) {
        this.cp_extra_info = cp_extra_info;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
