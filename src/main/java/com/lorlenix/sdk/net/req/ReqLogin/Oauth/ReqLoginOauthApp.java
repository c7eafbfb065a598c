/*
 * Wraps only the app id, which the constructor sets once.
 */
package com.lorlenix.sdk.net.req.ReqLogin.Oauth;

/**
 * App of an OAuth login.
 */
public class ReqLoginOauthApp {
    private String id;

    public ReqLoginOauthApp(String id) {
        this.id = id;
    }
}
