package com.wygamex.xsdk.api;

import android.app.Activity;
import android.content.Context;

import com.wygamex.xsdk.api.info.XAdsInfo;
import com.wygamex.xsdk.api.info.XShareInfo;
import com.wygamex.xsdk.api.listener.XCallBackAdsListener;
import com.wygamex.xsdk.api.listener.XCallBackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the channel SDK (ads and share). It shows nothing: it has no ad to show and no
 * platform to share to, so every request fails through its listener, naming why.
 */
public class XSDK {

    private static Context appContext;
    private static Map<Object, Object> initParams;

    public static void xSdkAppInit(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void xSdkInit(Activity activity, Map<Object, Object> params) {
        initParams = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public static void xShare(Activity activity, XShareInfo info, XCallBackListener<String> listener) {
        if (appContext == null || initParams == null) {
            listener.onFail("xsdk not initialised");
        } else {
            listener.onFail("no app to share to on " + info.getSharePlatformType());
        }
    }

    public static void xShowAds(Activity activity, XAdsInfo info, XCallBackAdsListener<String> listener) {
        if (appContext == null || initParams == null) {
            listener.onFail("xsdk not initialised", info.getAdsType());
        } else {
            listener.onFail("no ad to show", info.getAdsType());
        }
    }
}
