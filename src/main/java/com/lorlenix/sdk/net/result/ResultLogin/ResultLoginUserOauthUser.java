/*
 * Holds the user entry nested in the login oauth data: an id, a token and two tt_ identifiers. All
 * are Strings, and the getters and setters pass them through unchanged.
 */
package com.lorlenix.sdk.net.result.ResultLogin;

public class ResultLoginUserOauthUser {
    private String id;
    private String token;
    /**
     * The two tt_ fields are kept separately from id, so reading one never fills in another.
     */
    private String tt_open_id;
    private String tt_union_id;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getTt_open_id() {
        return tt_open_id;
    }

    public String getTt_union_id() {
        return tt_union_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTt_open_id(String tt_open_id) {
        this.tt_open_id = tt_open_id;
    }

    public void setTt_union_id(String tt_union_id) {
        this.tt_union_id = tt_union_id;
    }
}
