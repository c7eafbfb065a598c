/*
 * Holds only status and error text; every report call whose reply has no payload shares this type.
 */
package com.lorlenix.sdk.net.result.ResultPublic;

/**
 * Reply of the report calls that carry no data.
 */
public class ResultPublicBody {
    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
