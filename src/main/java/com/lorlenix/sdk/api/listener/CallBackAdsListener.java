/*
 * Callback contract for ad lifecycle events: every method receives the ad's WyAdsInfo.AdsType, and
 * onAdRewarded also carries a reward payload of the listener's type parameter T.
 */
package com.lorlenix.sdk.api.listener;

import com.lorlenix.sdk.api.info.WyAdsInfo;

public interface CallBackAdsListener<T> {

    void onFail(String msg, WyAdsInfo.AdsType adsType);

    void onAdPreLoadSuccess(WyAdsInfo.AdsType adsType);

    void onAdShow(WyAdsInfo.AdsType adsType);

    void onAdPlayEnd(WyAdsInfo.AdsType adsType);

    void onAdClosed(WyAdsInfo.AdsType adsType);

    void onAdVideoBarClick(WyAdsInfo.AdsType adsType);

    void onAdRewarded(T data, WyAdsInfo.AdsType adsType);

    void onAdSkipped(WyAdsInfo.AdsType adsType);
}
