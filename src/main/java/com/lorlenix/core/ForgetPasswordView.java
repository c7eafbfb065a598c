/*
 * The presenter reads account, password and phone from this view, shows messages, hides loading
 * and saves the credentials.
 */
package com.lorlenix.core;

import com.lorlenix.sdk.base.BaseView;

public interface ForgetPasswordView extends BaseView<ForgetPasswordContract> {
    void showMsg(String msg);

    // 隐藏加载中效果
    void hideLoading();

    String getAccount();
    String getPassword();
    String getPhone();

    void saveAccount(String account, String password);
}
