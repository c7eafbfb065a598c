/*
 * Sends channel_info and reg_id with the shared app, device and sdk parts and a timestamp.
 */
package com.lorlenix.sdk.net.req.ReqVivoReport;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;

/**
 * vivo channel-source report body.
 */
public class ReqVivoReportBody {
    private String channel_info;
    /**
     * reg_id is the only field that sets this body apart from ReqHwReportBody, which otherwise has
     * the same shape.
     */
    private String reg_id;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setChannel_info(String channel_info) {
        this.channel_info = channel_info;
    }

    public void setReg_id(String reg_id) {
        this.reg_id = reg_id;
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
