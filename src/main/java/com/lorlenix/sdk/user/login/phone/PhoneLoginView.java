/*
 * Declares what the phone-login presenter needs from its screen: reading the phone number and
 * verification code, showing messages and errors, reacting to a sent SMS code or a required image
 * code, and opening the bind-phone, real-name or finish steps.
 */
package com.lorlenix.sdk.user.login.phone;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseView;

public interface PhoneLoginView extends BaseView<PhoneLoginPresenter> {

    String getPhone();

    String getVerificationCode();

    void onSmsCodeSent();

    void showMsg(String msg);

    void showError(String msg);

    void openBindPhone(UserInfo userInfo);

    void openRealName(UserInfo userInfo);

    void finishLogin(boolean isLogin, UserInfo userInfo, String msg);

    void showImageCodeRequired();

}
