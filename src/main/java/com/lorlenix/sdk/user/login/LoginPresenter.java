/*
 * Declares the login actions a presenter offers on top of BasePresenter, from page selection to
 * token login.
 */
package com.lorlenix.sdk.user.login;

import com.lorlenix.sdk.base.BasePresenter;

/**
 * 登录主逻辑
 */
public interface LoginPresenter extends BasePresenter {
    void loadAccountLogin();

    void checkRealName();

    void delayAutoLogin();

    void autoLogin();

    void bindPhone();

    void loginWithToken();

}
