/*
 * Implements the BindPhoneDataSource that BindPhoneDefaultPresenter calls for its two network
 * requests.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.BaseApi;
import com.lorlenix.core.RequestBuilder;

/**
 * Sends the SMS code and bind requests over BaseApi; results go to the given observer.
 */
public class BindPhoneModel implements BindPhoneDataSource {
    @Override
    public void sendSmsCode(String phoneNumber, Observer<ResponseBody> observer) {
        // The second argument is the wy_sms_code_phone_bind string resource, looked up on each
        // call.
        BaseApi.getInstance().sendPhoneCode(RequestBuilder.getInstance().sendSmsCode(phoneNumber, AppUtils.getStringById(AppUtils.getResourceId("wy_sms_code_phone_bind", "string"))), observer);
    }

    @Override
    public void bindPhone(String uid, String phone, String code, Observer<ResponseBody> observer) {
        // The uid, phone and code go to RequestBuilder unchanged; validation happens in the
        // presenter.
        BaseApi.getInstance().sendBindPhone(RequestBuilder.getInstance().bindPhone(uid, phone, code), observer);
    }
}
