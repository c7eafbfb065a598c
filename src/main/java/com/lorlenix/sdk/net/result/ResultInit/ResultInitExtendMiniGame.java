/*
 * Holds the mini-game url String; it is null until set.
 */
package com.lorlenix.sdk.net.result.ResultInit;

/**
 * Mini-game settings of the init extend part.
 */
public class ResultInitExtendMiniGame {
    private String url;

    public String getUrl() {
        return url;
    }
}
