/*
 * Shared device part; it carries only the device id.
 */
package com.lorlenix.sdk.net.req.ReqPublicBody;

/**
 * Device part of a request body.
 */
public class ReqBodyDevice {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
