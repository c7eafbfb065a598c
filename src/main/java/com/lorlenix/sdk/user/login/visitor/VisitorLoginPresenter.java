/*
 * Declares the actions a visitor-login view can ask for: a fresh visitor login, a repeat login
 * with a stored account, WeChat login, finishing with a server reply, and saving credentials.
 */
package com.lorlenix.sdk.user.login.visitor;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BasePresenter;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;

public interface VisitorLoginPresenter extends BasePresenter {
    void startVisitorLogin();

    void loginAgain(UserInfo userInfo);

    void loginWithWx(String code);

    void loginWithBody(UserInfo userInfo, ResultLoginBody resultLoginBody);

    void saveAccount(String account, String pwd);
}
