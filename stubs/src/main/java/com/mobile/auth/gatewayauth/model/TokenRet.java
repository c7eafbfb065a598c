package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Aliyun number auth's TokenRet: a result read from the JSON text the listeners get,
 * {"code": ..., "msg": ..., "token": ...}.
 */
public class TokenRet {

    private String code;
    private String token;

    /**
     * Reads only code and token, unlike Aliyun's TokenRet, which also keeps msg (getMsg).
     */
    public static TokenRet fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            TokenRet ret = new TokenRet();
            ret.code = object.optString("code", null);
            ret.token = object.optString("token", null);
            return ret;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
