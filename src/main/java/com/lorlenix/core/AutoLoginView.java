/*
 * AutoLoginPresenter uses these calls to move the dialog between the login page, automatic login
 * with retry, account login, and the bind-account or real-name steps.
 */
package com.lorlenix.core;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseView;

/**
 * View side of the login dialog; AutoLoginPresenter picks the login step through these calls.
 */
public interface AutoLoginView extends BaseView<LifecycleListener> {
    void showLoginPage();

    void onPrepare();

    void showMsg(String msg);

    void onLoginFinished(boolean isSuccess, UserInfo info, String msg);

    void showAccountLogin(UserInfo info);

    void showAutoLogin();

    void onRetry();

    void hideLoading();

    void showBindAccount(UserInfo info);

    void showRealName(UserInfo info);
}
