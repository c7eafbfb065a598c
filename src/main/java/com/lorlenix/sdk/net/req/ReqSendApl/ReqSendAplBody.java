/*
 * Sends two string lists, app_list and sys_list, with the shared app, device and sdk parts and a
 * timestamp.
 */
package com.lorlenix.sdk.net.req.ReqSendApl;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;
import java.util.List;

/**
 * Installed-app list report body.
 */
public class ReqSendAplBody {
    /**
     * Both lists are stored by reference, not copied, so changes the caller makes after setting
     * them appear in the body.
     */
    private List<String> app_list;
    private List<String> sys_list;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setApp_list(List<String> app_list) {
        this.app_list = app_list;
    }

    public void setSys_list(List<String> sys_list) {
        this.sys_list = sys_list;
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
