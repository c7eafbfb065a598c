/*
 * View contract for the account screen: it supplies the entered credentials and receives loading,
 * message and post-login routing callbacks such as phone binding or real-name checks.
 */
package com.lorlenix.sdk.user.login.wyaccount;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseView;

public interface AccountView extends BaseView<AccountPresenter> {
    String getAccount();

    String getPassword();

    void onBindPhoneRequired(UserInfo loginResponseBean);

    void finishLogin(boolean isAdult, UserInfo accountInfo, String verificationCode);

    void hideLoading();

    void onRealNameRequired(UserInfo loginResponseBean);

    void showLoading();

    void showMsg(String msg);
}
