/*
 * Holds the one key String for number-auth setup; it is null until set.
 */
package com.lorlenix.sdk.net.result.ResultInit;

/**
 * Aliyun number-auth settings of the init extend part.
 */
public class ResultInitExtendAliyun {
    private String key;

    public String getKey() {
        return key;
    }
}
