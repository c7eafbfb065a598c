/*
 * Declares the remote calls for phone login. The presenter's login() calls requestSmsCode with
 * phone and verification code. sendSmsCode calls loginWithSmsCode with phone, image code and its
 * id, and recordLogin stores a successful login.
 */
package com.lorlenix.sdk.user.login.phone;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;

public interface PhoneLoginApi {

    void requestSmsCode(String accountName, String code, Observer<ResponseBody> observer);

    void loginWithSmsCode(String account, String code, String id, Observer<ResponseBody> observer);

    void recordLogin(String accountId, String accountName, String password, String token,
                     String loginType, String phoneNumber);
}
