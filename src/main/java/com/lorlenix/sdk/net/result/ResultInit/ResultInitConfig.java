/*
 * Root holder for a configuration result: four plain string fields and five nested holders
 * (adaption, captcha, docker, service, user_center), each exposed by a getter and setter with no
 * logic. Reading a nested value means walking down, for example getService().getUrl(), and each
 * step can yield null if that part was never set.
 */
package com.lorlenix.sdk.net.result.ResultInit;

public class ResultInitConfig {
    private ResultInitadaption adaption;
    /**
     * auto_login, log_status and show_test_popup are flags held as strings, so checking them means
     * comparing text, not testing a boolean.
     */
    private String auto_login;
    private ResultInitConfigCaptcha captcha;
    private ResultInitDocker docker;
    private String log_status;
    private String realname_bg;
    /**
     * ResultInitService and ResultInitUserCenter, reached through service and user_center, are
     * themselves flat holders of string fields.
     */
    private ResultInitService service;
    private String show_test_popup;
    private ResultInitUserCenter user_center;

    public ResultInitadaption getAdaption() {
        return adaption;
    }

    public String getAuto_login() {
        return auto_login;
    }

    public ResultInitConfigCaptcha getCaptcha() {
        return captcha;
    }

    public ResultInitDocker getDocker() {
        return docker;
    }

    public String getLog_status() {
        return log_status;
    }

    public String getRealname_bg() {
        return realname_bg;
    }

    public ResultInitService getService() {
        return service;
    }

    public String getShow_test_popup() {
        return show_test_popup;
    }

    public ResultInitUserCenter getUser_center() {
        return user_center;
    }

    public void setAdaption(ResultInitadaption adaption) {
        this.adaption = adaption;
    }

    public void setAuto_login(String auto_login) {
        this.auto_login = auto_login;
    }

    public void setCaptcha(ResultInitConfigCaptcha captcha) {
        this.captcha = captcha;
    }

    public void setDocker(ResultInitDocker docker) {
        this.docker = docker;
    }

    public void setLog_status(String log_status) {
        this.log_status = log_status;
    }

    public void setRealname_bg(String realname_bg) {
        this.realname_bg = realname_bg;
    }

    public void setService(ResultInitService service) {
        this.service = service;
    }

    public void setShow_test_popup(String show_test_popup) {
        this.show_test_popup = show_test_popup;
    }

    public void setUser_center(ResultInitUserCenter user_center) {
        this.user_center = user_center;
    }
}
