/*
 * Entry points a login view calls on its presenter: visitor, box credentials, a wxCode, a stored
 * UserInfo, and handling a server login body.
 */
package com.lorlenix.core;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;

/**
 * Actions of the visitor login screen.
 */
public interface LoginContract {
    void requestVisitorLogin();

    void loginByBox(String boxUsername, String boxToken);

    void loginByWeixin(String wxCode);

    void loginByAccount(UserInfo userInfo);

    void handleLoginResult(UserInfo userInfo, ResultLoginBody resultLoginBody);
}
