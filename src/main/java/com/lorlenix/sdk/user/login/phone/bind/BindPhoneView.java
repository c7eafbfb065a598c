/*
 * Input getters and result callbacks the presenter uses to read and update the bind-phone screen.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import com.lorlenix.sdk.base.BaseView;

public interface BindPhoneView extends BaseView<BindPhonePresenter> {
    void onSmsCodeSent();

    String getPhone();

    String getVerificationCode();

    void onBindSuccess();

    void showMsg(String msg);
}
