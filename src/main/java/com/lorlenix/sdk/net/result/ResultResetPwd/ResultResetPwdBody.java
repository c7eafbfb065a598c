/*
 * Holds status, error text and a ResultLoginUser. Because it reuses the login type, account fields
 * are read the same way as after login.
 */
package com.lorlenix.sdk.net.result.ResultResetPwd;

import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginUser;

/**
 * Reset-password reply; user carries the account name.
 */
public class ResultResetPwdBody {
    private String status;
    private String errmsg;
    private ResultLoginUser user;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultLoginUser getUser() {
        return user;
    }
}
