/*
 * Shared user part sent by requests made for a logged-in user.
 */
package com.lorlenix.sdk.net.req.ReqPublicBody;

/**
 * User part of a request body: uid and login token.
 */
public class ReqBodyUser {
    private String id;
    private String token;

    /**
     * Only the id has a getter; the token can be set but not read back.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
