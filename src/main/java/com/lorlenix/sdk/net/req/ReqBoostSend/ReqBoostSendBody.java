/*
 * Packs a single boost string with the shared app, device and sdk parts and a timestamp. It has no
 * user part, so it needs no login token.
 */
package com.lorlenix.sdk.net.req.ReqBoostSend;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;

/**
 * Boost report body.
 */
public class ReqBoostSendBody {
    /**
     * Free-form string; this class enforces no structure on it.
     */
    private String boost;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setBoost(String boost) {
        this.boost = boost;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
