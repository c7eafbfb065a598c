/*
 * Declares the phone-login presenter's actions: log in, and send an SMS code using an image code
 * and its id.
 */
package com.lorlenix.sdk.user.login.phone;

import com.lorlenix.sdk.base.BasePresenter;

public interface PhoneLoginPresenter extends BasePresenter {
    void login();
    void sendSmsCode(String imageCode, String id);
}
