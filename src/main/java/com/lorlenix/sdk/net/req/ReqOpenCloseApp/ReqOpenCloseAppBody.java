/*
 * Collects lists of open and close entries with the shared app, device and sdk parts and a
 * timestamp into one report.
 */
package com.lorlenix.sdk.net.req.ReqOpenCloseApp;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;
import java.util.List;

/**
 * App foreground/background time report body.
 */
public class ReqOpenCloseAppBody {
    /**
     * Entries are strings whose format the caller decides. Both lists are stored by reference, so
     * changes the caller makes after setting them appear in the body.
     */
    private List<String> open;
    private List<String> close;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setOpen(List<String> open) {
        this.open = open;
    }

    public void setClose(List<String> close) {
        this.close = close;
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
