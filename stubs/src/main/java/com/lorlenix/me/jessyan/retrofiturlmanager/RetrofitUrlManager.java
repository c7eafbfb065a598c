package com.lorlenix.me.jessyan.retrofiturlmanager;

import com.lorlenix.okhttp3.OkHttpClient;

/**
 * Stand-in for RetrofitUrlManager (outside code, relocated). It would rewrite request hosts by
 * registered domain names; the SDK registers none and sends no domain header, so there is no
 * rewrite to add and the builder is handed back as it is.
 */
public class RetrofitUrlManager {

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        // RetrofitUrlManager's own with adds its host-rewriting interceptor to the builder, which
        // this stub never does.
        return builder;
    }
}
