/*
 * Describes one ad request: a container view, an ad id and an AdsType. checkRequiredParams reports
 * whether the combination can be used.
 */
package com.lorlenix.sdk.api.info;

import android.view.ViewGroup;

public class WyAdsInfo {
    public enum AdsType {
        SPLASH, FullScreenVideoAd, BANNER, REWARD

    }
    private ViewGroup viewGroup;
    /**
     * 广告id
     */
    private String adsId;
    /**
     * 广告类型
     */
    private AdsType adsType;

    public WyAdsInfo(ViewGroup viewGroup, String adsId, AdsType adsType) {
        this.viewGroup = viewGroup;
        this.adsId = adsId;
        this.adsType = adsType;
    }

    public WyAdsInfo() {
    }

    public String getAdsId() {
        return adsId;
    }

    public AdsType getAdsType() {
        return adsType;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public void setAdsType(AdsType adsType) {
        this.adsType = adsType;
    }

    public void setViewGroup(ViewGroup adContainer) {
        this.viewGroup = adContainer;
    }

    @Override
    public String toString() {
        return "WyAdsInfo{" +
                "adsId='" + adsId + '\'' +
                ", adsType=" + adsType +
                ", viewGroup=" + viewGroup +
                '}';
    }

    /**
     * A type is required, and BANNER also needs a container, while other types pass with a null
     * viewGroup and adsId is never checked. For example, (null, "x", BANNER) gives false, and
     * (null, "x", REWARD) gives true.
     */
    public boolean checkRequiredParams() {
        if (adsType == null) {
            return false;
        }
        if (AdsType.BANNER.equals(adsType)) {
            return viewGroup != null;
        }
        return true;
    }

}
