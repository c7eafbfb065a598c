/*
 * Calls the presenter makes on the form: read the input, report the input check and the login or
 * register outcome, or move on to account binding or real-name checks.
 */
package com.lorlenix.core;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseView;

/**
 * Account and password form (login or register), driven by LoginPresenter.
 */
public interface AccountFormView extends BaseView<AccountFormContract> {
    String getAccount();

    String getPassword();

    void showMsg(String msg);

    void hideLoading();

    void onInputValid();

    void onLoginFinished(boolean isSuccess, UserInfo info, String msg);

    void showBindAccount(UserInfo info);

    void showRealName(UserInfo info);
}
