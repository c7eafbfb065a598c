/*
 * Holds status and error text, plus an errcode String kept alongside the message.
 */
package com.lorlenix.sdk.net.result.ResultSmsCode;

/**
 * SMS-code reply.
 */
public class ResultSmsCodeBody {
    private String status;
    private String errmsg;
    private String errcode;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getErrcode() {
        return errcode;
    }
}
