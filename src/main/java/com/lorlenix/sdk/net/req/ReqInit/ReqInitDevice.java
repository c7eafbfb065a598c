/*
 * Holds the device id and an extend object nested under it.
 */
package com.lorlenix.sdk.net.req.ReqInit;

/**
 * Device part of the init request.
 */
public class ReqInitDevice {
    private String id;
    private ReqInitExtend extend;

    public void setId(String id) {
        this.id = id;
    }

    public void setExtend(ReqInitExtend extend) {
        this.extend = extend;
    }
}
