/*
 * Holds status, error text and the single url of the reply; nothing here parses or validates that
 * URL.
 */
package com.lorlenix.sdk.net.result.ResultGetLbServerUrl;

/**
 * Customer-service URL reply.
 */
public class ResultGetLbServerUrlBody {
    private String status;
    private String errmsg;
    private String url;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getUrl() {
        return url;
    }
}
