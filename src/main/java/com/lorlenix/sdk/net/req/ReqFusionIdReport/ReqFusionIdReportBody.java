/*
 * Reports one device identifier as an id_type/id_value pair, with the shared app, device and sdk
 * parts and a timestamp.
 */
package com.lorlenix.sdk.net.req.ReqFusionIdReport;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;

/**
 * Device-id (such as OAID) report body.
 */
public class ReqFusionIdReportBody {
    /**
     * id_type names which identifier id_value holds, so one body class serves every kind of id. A
     * body carries only one pair, so reporting two ids takes two requests.
     */
    private String id_type;
    private String id_value;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setId_value(String id_value) {
        this.id_value = id_value;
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
