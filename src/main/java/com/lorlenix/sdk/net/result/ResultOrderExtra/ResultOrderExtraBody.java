/*
 * Holds status, error text and the optional ResultOrderExtraPopup; readers branch on whether that
 * popup is null.
 */
package com.lorlenix.sdk.net.result.ResultOrderExtra;

/**
 * Order-extra reply; popup is null when the pay page is used.
 */
public class ResultOrderExtraBody {
    private String status;
    private String errmsg;
    private ResultOrderExtraPopup popup;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultOrderExtraPopup getPopup() {
        return popup;
    }
}
