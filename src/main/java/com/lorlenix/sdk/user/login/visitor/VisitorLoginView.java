/*
 * Declares what a visitor-login presenter can do to its screen: display the generated account and
 * password, finish or close login, show messages, and open the real-name, phone-binding or
 * account-switch screens.
 */
package com.lorlenix.sdk.user.login.visitor;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseView;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;

public interface VisitorLoginView extends BaseView<VisitorLoginPresenter> {

    void showAccount(String visitorAccount);

    void showPwd(String visitorPwd);

    void finishLogin(UserInfo userInfo, ResultLoginBody resultLoginBody);

    void closeView();

    void showMsg(String message);

    void removeLoginView(boolean loginSuccess, UserInfo userInfo, String message);

    void showRealName(UserInfo userInfo);

    void showAskBindPhone(UserInfo userInfo);

    void showSwitchAccount(UserInfo userInfo);
}
