/*
 * Wraps only the ResultLoginUserOauthUser of a login reply.
 */
package com.lorlenix.sdk.net.result.ResultLogin;

/**
 * OAuth data of the login reply.
 */
public class ResultLoginUserOauth {
    private ResultLoginUserOauthUser user;

    public ResultLoginUserOauthUser getUser() {
        return user;
    }
}
