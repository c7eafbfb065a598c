package com.lorlenix.core;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseView;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;

/**
 * Visitor login screen (also WeChat-code, box and visitor re-login), driven by VisitorRegisterPresenter.
 */
public interface VisitorRegisterView extends BaseView<LoginContract> {
    void setAccount(String account);

    void setPassword(String password);

    void onVisitorLogin(UserInfo userInfo, ResultLoginBody resultLoginBody);

    void onLoginFinished(boolean isSuccess, UserInfo userInfo, String msg);

    void showAskBindAccount(UserInfo userInfo);

    void showRealName(UserInfo userInfo);

    void onLoginFailed();

    void showMsg(String msg);

    void showRelogin(UserInfo userInfo);
}
