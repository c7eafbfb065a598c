/*
 * Flat table of thirty string entries, one for each named operation such as the login variants,
 * orders, reports and account or password actions, each with a plain getter and setter and no
 * logic. A field left unset stays null, so code that reads an entry before the holder is filled,
 * or after the source left it out, gets null and must handle that itself. The class never combines
 * or checks entries, so adding an operation means adding a field together with its own getter and
 * setter.
 */
package com.lorlenix.sdk.net.result.ResultInit;

public class ResultInitApiList {
    private String account_remove;
    private String adview;
    /**
     * The coin_order trio parallels order, order_check and order_extra below; they are separate
     * fields, so filling one group leaves the other null.
     */
    private String coin_order;
    private String coin_order_check;
    private String coin_order_extra;
    private String hw_report;
    private String id_report;
    /**
     * The two lebian_ entries are stored and returned exactly like every other field; their text
     * is never checked or changed here.
     */
    private String lebian_kefu_qrcode;
    private String lebian_vip_qrcode;
    /**
     * login and its six login_ variants are independent entries; nothing here chooses among them
     * or falls back from one to another when a value is missing.
     */
    private String login;
    private String login_box;
    private String login_guest;
    private String login_mobile;
    private String login_one_click;
    private String login_token;
    private String login_weixin;
    private String mobile;
    private String order;
    private String order_check;
    private String order_extra;
    private String password_change;
    private String password_reset;
    private String real_name;
    private String register;
    private String role;
    private String sms_code;
    private String subscribe;
    private String test_report;
    private String vivo_report;
    private String weixin_auth;

    /**
     * Getters hand back the stored string directly; because String is immutable, a caller cannot
     * alter the held value through the result.
     */
    public String getAccount_remove() {
        return account_remove;
    }

    public String getAdview() {
        return adview;
    }

    public String getCoin_order() {
        return coin_order;
    }

    public String getCoin_order_check() {
        return coin_order_check;
    }

    public String getCoin_order_extra() {
        return coin_order_extra;
    }

    /**
     * hw_report, id_report, test_report and vivo_report are four unrelated slots with no shared
     * list, so code that handles all reports has to call each getter by name.
     */
    public String getHw_report() {
        return hw_report;
    }

    public String getId_report() {
        return id_report;
    }

    public String getLebian_kefu_qrcode() {
        return lebian_kefu_qrcode;
    }

    public String getLebian_vip_qrcode() {
        return lebian_vip_qrcode;
    }

    public String getLogin() {
        return login;
    }

    public String getLogin_box() {
        return login_box;
    }

    public String getLogin_guest() {
        return login_guest;
    }

    public String getLogin_mobile() {
        return login_mobile;
    }

    public String getLogin_one_click() {
        return login_one_click;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getLogin_weixin() {
        return login_weixin;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrder() {
        return order;
    }

    public String getOrder_check() {
        return order_check;
    }

    public String getOrder_extra() {
        return order_extra;
    }

    public String getPassword_change() {
        return password_change;
    }

    public String getPassword_reset() {
        return password_reset;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRegister() {
        return register;
    }

    public String getRole() {
        return role;
    }

    public String getSms_code() {
        return sms_code;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public String getTest_report() {
        return test_report;
    }

    public String getVivo_report() {
        return vivo_report;
    }

    public String getWeixin_auth() {
        return weixin_auth;
    }

    /**
     * Setters overwrite without comparing, so a later call replaces an earlier value and passing
     * null clears the entry.
     */
    public void setAccount_remove(String account_remove) {
        this.account_remove = account_remove;
    }

    public void setAdview(String adview) {
        this.adview = adview;
    }

    public void setCoin_order(String coin_order) {
        this.coin_order = coin_order;
    }

    public void setCoin_order_check(String coin_order_check) {
        this.coin_order_check = coin_order_check;
    }

    public void setCoin_order_extra(String coin_order_extra) {
        this.coin_order_extra = coin_order_extra;
    }

    public void setHw_report(String hw_report) {
        this.hw_report = hw_report;
    }

    public void setId_report(String id_report) {
        this.id_report = id_report;
    }

    public void setLebian_kefu_qrcode(String lebian_kefu_qrcode) {
        this.lebian_kefu_qrcode = lebian_kefu_qrcode;
    }

    public void setLebian_vip_qrcode(String lebian_vip_qrcode) {
        this.lebian_vip_qrcode = lebian_vip_qrcode;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setLogin_box(String login_box) {
        this.login_box = login_box;
    }

    public void setLogin_guest(String login_guest) {
        this.login_guest = login_guest;
    }

    public void setLogin_mobile(String login_mobile) {
        this.login_mobile = login_mobile;
    }

    public void setLogin_one_click(String login_one_click) {
        this.login_one_click = login_one_click;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setLogin_weixin(String login_weixin) {
        this.login_weixin = login_weixin;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrder_check(String order_check) {
        this.order_check = order_check;
    }

    public void setOrder_extra(String order_extra) {
        this.order_extra = order_extra;
    }

    public void setPassword_change(String password_change) {
        this.password_change = password_change;
    }

    public void setPassword_reset(String password_reset) {
        this.password_reset = password_reset;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public void setTest_report(String test_report) {
        this.test_report = test_report;
    }

    public void setVivo_report(String vivo_report) {
        this.vivo_report = vivo_report;
    }

    public void setWeixin_auth(String weixin_auth) {
        this.weixin_auth = weixin_auth;
    }
}
