package com.wygamex.xsdk.api.listener;

import com.wygamex.xsdk.api.info.XAdsInfo;

/**
 * Stand-in for the channel SDK's ad listener: the reward and the failure. The callers' other ad
 * events (preloaded, shown, clicked, closed, skipped, ended) never happen with the stand-in.
 */
public interface XCallBackAdsListener<T> {

    void onAdRewarded(T result, XAdsInfo.AdsType adsType);

    void onFail(String msg, XAdsInfo.AdsType adsType);
}
