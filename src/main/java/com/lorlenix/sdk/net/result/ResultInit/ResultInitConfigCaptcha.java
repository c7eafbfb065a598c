/*
 * Holds the image-code status and URL as Strings; nothing here checks that the URL is set when the
 * status is on.
 */
package com.lorlenix.sdk.net.result.ResultInit;

/**
 * Image-code switch of the init config; url is the image-code address.
 */
public class ResultInitConfigCaptcha {
    private String status;
    private String url;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
