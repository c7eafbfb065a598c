package com.lorlenix.sdk.net.req.ReqLogin.Oauth;

/**
 * Extra channel data of an OAuth user; sent as an object.
 */
public class ReqLoginOauthUserExtend {
}
