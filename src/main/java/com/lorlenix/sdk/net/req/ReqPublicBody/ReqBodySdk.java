/*
 * Carries the SDK section of request bodies as seven String properties, each with a matching
 * getter and setter. None of them validates, trims or defaults its value, so whatever is set is
 * returned as is and anything never set stays null.
 */
package com.lorlenix.sdk.net.req.ReqPublicBody;

/**
 * sdk信息
 */
public class ReqBodySdk {
    private String box ;
    /**
     * campaign and otherCampaign are stored independently, so setting one never clears or changes
     * the other.
     */
    private String campaign ;
    //其他推广码
    private String otherCampaign ;
    //打包扩展参数
    private String pkg_extend ;
    //平台
    private String platform ;
    private String type ;
    /**
     * Like the other fields, version is an unparsed String, so no version ordering or format is
     * enforced here.
     */
    private String version;

    public String getBox() {
        return box;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getOtherCampaign() {
        return otherCampaign;
    }

    public String getPkg_extend() {
        return pkg_extend;
    }

    public String getPlatform() {
        return platform;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setOtherCampaign(String otherCampaign) {
        this.otherCampaign = otherCampaign;
    }

    public void setPkg_extend(String pkg_extend) {
        this.pkg_extend = pkg_extend;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
