/*
 * Wraps one type/content log record under data, with the shared app, device and sdk parts and a
 * timestamp.
 */
package com.lorlenix.sdk.net.req.ReqTestReport;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;

/**
 * Test-log report body.
 */
public class ReqTestReportBody {
    /**
     * A body holds one record, so sending several takes one request per record.
     */
    private ReqTestReportData data;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setData(ReqTestReportData data) {
        this.data = data;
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
