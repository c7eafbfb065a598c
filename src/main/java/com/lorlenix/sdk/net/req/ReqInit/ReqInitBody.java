/*
 * Builds the init body from the shared app and sdk parts and a timestamp, using ReqInitDevice in
 * place of the plain device part.
 */
package com.lorlenix.sdk.net.req.ReqInit;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;

/**
 * Init request body; the device part carries the extended device information.
 */
public class ReqInitBody {
    private ReqBodyApp app;
    /**
     * Typed ReqInitDevice rather than ReqBodyDevice, so the shared device object cannot be set
     * here.
     */
    private ReqInitDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqInitDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
