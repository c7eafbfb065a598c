package com.wygamex.xsdk.api.info;

/** Stand-in for the channel SDK's ad request: placement id, ad type and extra data. */
public class XAdsInfo {

    public enum AdsType {
        FullScreenVideoAd, REWARD
    }

    private String adsId;
    private AdsType adsType;
    private String extend;

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsType(AdsType adsType) {
        this.adsType = adsType;
    }

    public AdsType getAdsType() {
        return adsType;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
