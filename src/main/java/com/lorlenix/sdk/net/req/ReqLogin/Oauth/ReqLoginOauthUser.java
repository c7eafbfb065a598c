/*
 * Holds the channel user id, token and extend, all fixed by the constructor.
 */
package com.lorlenix.sdk.net.req.ReqLogin.Oauth;

/**
 * User of an OAuth login: the channel user id, its token and optional extra data.
 */
public class ReqLoginOauthUser {
    private String id;
    private String token;
    private ReqLoginOauthUserExtend extend;

    /**
     * The arguments are stored as given; nothing here checks them for null.
     */
    public ReqLoginOauthUser(String id, String token, ReqLoginOauthUserExtend extend) {
        this.id = id;
        this.token = token;
        this.extend = extend;
    }
}
