/*
 * Lists the pages and feedback the login presenter can ask its view for, from loading and messages
 * to each login step.
 */
package com.lorlenix.sdk.user.login;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseView;

public interface LoginView extends BaseView<LoginPresenter> {
    void hideLoading();

    void showRealName(UserInfo info);

    void onLoginFinished(boolean isSuccess, UserInfo info, String msg);

    void showAskBindPhone(UserInfo info);

    void showSwitchAccount(UserInfo info);

    void showLoginPage();

    void postAutoLogin();

    void showFirstLogin();

    void showAccountLoginPage();

    void showMsg(String msg);

}
