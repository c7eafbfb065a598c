/*
 * Holder for extension settings: six strings, five nested holders and six lists of strings, each
 * behind a getter and setter with no logic. Lists are stored and returned by reference, so the
 * list a caller passes to a setter is the one later getters hand back, and changes made to it are
 * seen everywhere it is shared. Any field may be null when unset, including the lists, which are
 * never replaced with empty ones.
 */
package com.lorlenix.sdk.net.result.ResultInit;

import java.util.List;

public class ResultInitExtend {
    /**
     * The four ads_ identifiers are separate strings; the class links none of them to the nested
     * csj holder or to any other field.
     */
    private String ads_dev_app_id;
    private String ads_dev_full_screen_id;
    private String ads_dev_reward_id;
    private String ads_hongbao_app_id;
    private ResultInitExtendAliyun aliyun;
    /**
     * Each *_key_events list is independent; a null list and an empty list are different states
     * here, so code that iterates one must check for null first.
     */
    private List<String> bd_key_events;
    private ResultInitExtendCsj csj;
    private List<String> gdt_key_events;
    private List<String> ks_key_events;
    private ResultInitExtendMiniGame minigame;
    /**
     * oaid_secret is held as plain text in an ordinary field and returned unchanged by its getter.
     */
    private String oaid_secret;
    private ResultInitExtendQcloud qcloud;
    /**
     * report_activate is a string, so any yes-or-no reading of it is decided by the caller.
     */
    private String report_activate;
    private ResultInitExtendShanYan shanyan;
    private List<String> tt_key_events;
    private List<String> tt_xyx_key_events;
    private List<String> uc_key_events;

    public String getAds_dev_app_id() {
        return ads_dev_app_id;
    }

    public String getAds_dev_full_screen_id() {
        return ads_dev_full_screen_id;
    }

    public String getAds_dev_reward_id() {
        return ads_dev_reward_id;
    }

    public String getAds_hongbao_app_id() {
        return ads_hongbao_app_id;
    }

    public ResultInitExtendAliyun getAliyun() {
        return aliyun;
    }

    /**
     * Returns the live list, not a copy, so adding or removing items through the result changes
     * the state of this holder.
     */
    public List<String> getBd_key_events() {
        return bd_key_events;
    }

    public ResultInitExtendCsj getCsj() {
        return csj;
    }

    public List<String> getGdt_key_events() {
        return gdt_key_events;
    }

    public List<String> getKs_key_events() {
        return ks_key_events;
    }

    public ResultInitExtendMiniGame getMinigame() {
        return minigame;
    }

    public String getOaid_secret() {
        return oaid_secret;
    }

    public ResultInitExtendQcloud getQcloud() {
        return qcloud;
    }

    public String getReport_activate() {
        return report_activate;
    }

    public ResultInitExtendShanYan getShanyan() {
        return shanyan;
    }

    public List<String> getTt_key_events() {
        return tt_key_events;
    }

    public List<String> getTt_xyx_key_events() {
        return tt_xyx_key_events;
    }

    public List<String> getUc_key_events() {
        return uc_key_events;
    }

    public void setAds_dev_app_id(String ads_dev_app_id) {
        this.ads_dev_app_id = ads_dev_app_id;
    }

    public void setAds_dev_full_screen_id(String ads_dev_full_screen_id) {
        this.ads_dev_full_screen_id = ads_dev_full_screen_id;
    }

    public void setAds_dev_reward_id(String ads_dev_reward_id) {
        this.ads_dev_reward_id = ads_dev_reward_id;
    }

    public void setAds_hongbao_app_id(String ads_hongbao_app_id) {
        this.ads_hongbao_app_id = ads_hongbao_app_id;
    }

    public void setAliyun(ResultInitExtendAliyun aliyun) {
        this.aliyun = aliyun;
    }

    /**
     * Keeps the caller's list reference; changing that list afterwards changes what
     * getBd_key_events returns.
     */
    public void setBd_key_events(List<String> bd_key_events) {
        this.bd_key_events = bd_key_events;
    }

    public void setCsj(ResultInitExtendCsj csj) {
        this.csj = csj;
    }

    public void setGdt_key_events(List<String> gdt_key_events) {
        this.gdt_key_events = gdt_key_events;
    }

    public void setKs_key_events(List<String> ks_key_events) {
        this.ks_key_events = ks_key_events;
    }

    public void setMinigame(ResultInitExtendMiniGame minigame) {
        this.minigame = minigame;
    }

    public void setOaid_secret(String oaid_secret) {
        this.oaid_secret = oaid_secret;
    }

    public void setQcloud(ResultInitExtendQcloud qcloud) {
        this.qcloud = qcloud;
    }

    public void setReport_activate(String report_activate) {
        this.report_activate = report_activate;
    }

    public void setShanyan(ResultInitExtendShanYan shanyan) {
        this.shanyan = shanyan;
    }

    public void setTt_key_events(List<String> tt_key_events) {
        this.tt_key_events = tt_key_events;
    }

    public void setTt_xyx_key_events(List<String> tt_xyx_key_events) {
        this.tt_xyx_key_events = tt_xyx_key_events;
    }

    public void setUc_key_events(List<String> uc_key_events) {
        this.uc_key_events = uc_key_events;
    }
}
