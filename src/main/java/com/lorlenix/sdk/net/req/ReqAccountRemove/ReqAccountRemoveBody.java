/*
 * Holds the user and timestamp posted to remove an account; an unset field stays null.
 */
package com.lorlenix.sdk.net.req.ReqAccountRemove;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * Account-removal request body.
 */
public class ReqAccountRemoveBody {
    /**
     * Identifies the account to remove by its id and token.
     */
    private ReqBodyUser user;
    private String timestamp;

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
