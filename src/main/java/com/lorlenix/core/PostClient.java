/*
 * Sends POST requests through HttpRequestBase.request, passing the data map, callback, anonymous
 * flag and user id through unchanged.
 */
package com.lorlenix.core;

import android.content.Context;

import java.util.Map;

public class PostClient extends HttpRequestBase {

    public PostClient(String baseUrl, Context context) {
        super(baseUrl, context);
    }

    public void post(Map<String, Object> postData, ResponseCallback responseCallback, Boolean isAnonymous, String userId){
        request(com.chuanglan.shanyan_sdk.e.f.POST, postData, responseCallback, isAnonymous, userId);
    }

}
