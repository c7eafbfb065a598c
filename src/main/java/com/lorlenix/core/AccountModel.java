/*
 * Implements AccountRepository by building each request with RequestBuilder and sending it through
 * BaseApi, which hands the reply to the caller's observer.
 */
package com.lorlenix.core;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;

public class AccountModel implements AccountRepository {
    @Override
    public void resetPassword(String username,String password, String sms_verification_code, Observer<ResponseBody> observer) {
        BaseApi.getInstance().resetPassword(RequestBuilder.getInstance().resetPassword(username,password, sms_verification_code), observer);
    }

    @Override
    public void sendSmsCode(String mobile, Observer<ResponseBody> observer) {
        // The SMS text comes from the wy_sms_code_forget_pwd string resource and is sent along
        // with the number.
        String content = AppUtils.getStringById(AppUtils.getResourceId("wy_sms_code_forget_pwd", "string"));
        BaseApi.getInstance().sendPhoneCode(RequestBuilder.getInstance().sendSmsCode(mobile, content), observer);
    }
}
