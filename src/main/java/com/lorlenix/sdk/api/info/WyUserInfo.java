package com.lorlenix.sdk.api.info;

/**
 * 登录成功后返回给游戏的用户信息
 */
public class WyUserInfo {
    private String uid;
    private String token;
    private String actions;

    public WyUserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public WyUserInfo(String uid, String token, String actions) {
        this(uid, token);
        this.actions = actions;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getActions() {
        return actions;
    }
}
