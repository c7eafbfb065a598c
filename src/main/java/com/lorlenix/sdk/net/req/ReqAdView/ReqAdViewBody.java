/*
 * Combines one ad-view record with the user and a timestamp into the body of an ad-view report.
 */
package com.lorlenix.sdk.net.req.ReqAdView;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * Ad-view report body.
 */
public class ReqAdViewBody {
    private ReqAdView adview;
    private ReqBodyUser user;
    /**
     * Kept as a string in whatever format the caller sets.
     */
    private String timestamp;

    public void setAdview(ReqAdView adview) {
        this.adview = adview;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
