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
 * Stand-in for the channel SDK (ads and share). It shows nothing: it has no platform to share to
 * and no ad to show unless a test loads one ({@link #loadAd}), so other requests fail through
 * their listener, naming why.
 */
public class XSDK {

    private static Context appContext;
    private static Map<Object, Object> initParams;
    /** Placement id of the one ad a test loaded, or null. */
    private static String loadedAd;

    /** Test-facing: one ad for this placement id; shown to its end, it rewards once. */
    public static void loadAd(String adsId) {
        loadedAd = adsId;
    }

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
        } else if (loadedAd != null && loadedAd.equals(info.getAdsId())) {
            loadedAd = null;
            listener.onAdRewarded("rewarded " + info.getAdsId(), info.getAdsType());
        } else {
            listener.onFail("no ad to show for " + info.getAdsId(), info.getAdsType());
        }
    }
}
