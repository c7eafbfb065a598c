/*
 * Login or register reply: status and error text, the logged-in ResultLoginUser, and the
 * ResulLoginActions to run afterwards. The list stays null, not empty, when it is not set.
 */
package com.lorlenix.sdk.net.result.ResultLogin;

import java.util.List;

/**
 * Login and register reply.
 */
public class ResultLoginBody {
    private String status;
    private String errmsg;
    private ResultLoginUser user;
    private List<ResulLoginActions> actions;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultLoginUser getUser() {
        return user;
    }

    public List<ResulLoginActions> getActions() {
        return actions;
    }
}
