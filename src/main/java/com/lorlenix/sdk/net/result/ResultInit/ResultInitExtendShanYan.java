/*
 * Holds the single app_id String for one-click setup; null until set.
 */
package com.lorlenix.sdk.net.result.ResultInit;

/**
 * ShanYan one-click settings of the init extend part.
 */
public class ResultInitExtendShanYan {
    private String app_id;

    public String getApp_id() {
        return app_id;
    }
}
