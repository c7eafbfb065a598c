/*
 * Holds a log record's type and content as free strings, with no length or format limits here.
 */
package com.lorlenix.sdk.net.req.ReqTestReport;

/**
 * Data part of a test-log report.
 */
public class ReqTestReportData {
    private String type;
    private String content;

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
