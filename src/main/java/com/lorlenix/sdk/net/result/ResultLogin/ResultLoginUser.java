/*
 * Holds the user record that the login result carries. Every field is a String except the nested
 * oauth object, and the getters and setters only read and write fields, with no checks or
 * conversion.
 */
package com.lorlenix.sdk.net.result.ResultLogin;

public class ResultLoginUser {
    private String created;
    private String id;
    private String microgame_app_login;
    private String name;
    /**
     * Nested object rather than a String, and it stays null until setOauth is called.
     */
    private ResultLoginUserOauth oauth;
    /**
     * Kept exactly as set, with no hashing or masking in this class.
     */
    private String password;
    private String report;
    /**
     * Holds the value exactly as set. The oauth user type also has its own token field.
     */
    private String token;

    public String getCreated() {
        return created;
    }

    public String getId() {
        return id;
    }

    public String getMicrogame_app_login() {
        return microgame_app_login;
    }

    public String getName() {
        return name;
    }

    public ResultLoginUserOauth getOauth() {
        return oauth;
    }

    public String getPassword() {
        return password;
    }

    public String getReport() {
        return report;
    }

    public String getToken() {
        return token;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMicrogame_app_login(String microgame_app_login) {
        this.microgame_app_login = microgame_app_login;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOauth(ResultLoginUserOauth oauth) {
        this.oauth = oauth;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
