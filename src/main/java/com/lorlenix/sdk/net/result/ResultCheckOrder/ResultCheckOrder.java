/*
 * Read-only holder of one checked order: its id, amount, pay_status and report, each kept as the
 * String received and null until set.
 */
package com.lorlenix.sdk.net.result.ResultCheckOrder;

/**
 * Order of the check-order reply; pay_status "1" paid, "0" failed.
 */
public class ResultCheckOrder {
    private String id;
    private String amount;
    private String pay_status;
    private String report;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getReport() {
        return report;
    }
}
