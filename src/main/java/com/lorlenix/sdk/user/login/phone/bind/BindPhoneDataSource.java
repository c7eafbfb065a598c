package com.lorlenix.sdk.user.login.phone.bind;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;

/**
 * Requests of the phone binding screen: SMS code and bind.
 */
public interface BindPhoneDataSource {
    void sendSmsCode(String phoneNumber, Observer<ResponseBody> observer);

    void bindPhone(String uid, String phone, String code, Observer<ResponseBody> observer);
}
