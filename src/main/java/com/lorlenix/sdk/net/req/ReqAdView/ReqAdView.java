/*
 * Plain holder for one ad-view record, filled through setters and nested under adview in
 * ReqAdViewBody.
 */
package com.lorlenix.sdk.net.req.ReqAdView;

/**
 * Ad-view part of an ad-view report.
 */
public class ReqAdView {
    private String type;
    /**
     * Count and time are strings, so no number format is checked here.
     */
    private String count;
    private String time;
    private String remark;

    public void setType(String type) {
        this.type = type;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
