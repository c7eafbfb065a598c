/*
 * Immutable after construction: the constructor sets app, user and src once, and the class has no
 * setters or getters.
 */
package com.lorlenix.sdk.net.req.ReqLogin.Oauth;

/**
 * OAuth part of a login request (channel and box logins).
 */
public class ReqLoginOauth {
    private ReqLoginOauthApp app;
    private ReqLoginOauthUser user;
    private String src;

    public ReqLoginOauth(ReqLoginOauthApp app, ReqLoginOauthUser user, String src) {
        this.app = app;
        this.user = user;
        this.src = src;
    }
}
