package com.lorlenix.sdk.user.login.phone.bind;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.utils.ApiClient;
import com.lorlenix.sdk.utils.CommonUtils;
import com.lorlenix.sdk.utils.RequestBuilder;

/**
 * Sends the SMS code and bind requests over ApiClient; results go to the given observer.
 */
public class BindPhoneModel implements BindPhoneDataSource {
    @Override
    public void sendSmsCode(String phoneNumber, Observer<ResponseBody> observer) {
        // The code request carries a phone-bind purpose string taken from resources along with the
        // number.
        ApiClient.getInstance().getVerificationCode(RequestBuilder.getInstance().smsCodeOnlyRequest(phoneNumber, CommonUtils.getText(CommonUtils.getIdentifier("wy_sms_code_phone_bind", "string"))), observer);
    }

    @Override
    public void bindPhone(String uid, String phone, String code, Observer<ResponseBody> observer) {
        // The bind request sends uid, phone and code together.
        ApiClient.getInstance().bindPhone(RequestBuilder.getInstance().smsCodeRequest(uid, phone, code), observer);
    }
}
