/*
 * Holds the single app_id String that the ad setup reads.
 */
package com.lorlenix.sdk.net.result.ResultInit;

/**
 * CSJ ad settings of the init extend part.
 */
public class ResultInitExtendCsj {
    private String app_id;

    public String getApp_id() {
        return app_id;
    }
}
