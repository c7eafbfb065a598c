/*
 * Holder for nine string settings (agreement and privacy entries, contact fields, an entry, a url
 * and a user_ip value), with a plain getter and setter for each and no logic. ResultInitConfig
 * reaches it through its service field.
 */
package com.lorlenix.sdk.net.result.ResultInit;

public class ResultInitService {
    private String agreement;
    private String entry;
    private String one_click_agreement;
    private String privacy;
    private String qq;
    /**
     * read_agreement_for_login is a flag stored as text; which value counts as set is decided by
     * callers, not here.
     */
    private String read_agreement_for_login;
    private String tel;
    private String url;
    /**
     * user_ip is kept as set; the class neither parses it into an address nor checks its form.
     */
    private String user_ip;

    public String getAgreement() {
        return agreement;
    }

    public String getEntry() {
        return entry;
    }

    public String getOne_click_agreement() {
        return one_click_agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getQq() {
        return qq;
    }

    public String getRead_agreement_for_login() {
        return read_agreement_for_login;
    }

    public String getTel() {
        return tel;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_ip() {
        return user_ip;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setOne_click_agreement(String one_click_agreement) {
        this.one_click_agreement = one_click_agreement;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRead_agreement_for_login(String read_agreement_for_login) {
        this.read_agreement_for_login = read_agreement_for_login;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_ip(String user_ip) {
        this.user_ip = user_ip;
    }
}
