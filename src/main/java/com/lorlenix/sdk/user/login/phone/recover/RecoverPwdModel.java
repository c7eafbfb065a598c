/*
 * Sends the two password recovery requests through the shared ApiClient instance: a code request
 * built from the phone and the text of the wy_sms_code_forget_pwd string, and a reset request
 * built from phone, code and password. Each reply goes to the Observer the caller passes in.
 */
package com.lorlenix.sdk.user.login.phone.recover;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.utils.ApiClient;
import com.lorlenix.sdk.utils.CommonUtils;
import com.lorlenix.sdk.utils.RequestBuilder;

/**
 * 重置密码
 */
public class RecoverPwdModel implements BaseModel {
    @Override
    public void sendSmsCode(String phone, Observer<ResponseBody> observer) {
        ApiClient.getInstance().getVerificationCode(RequestBuilder.getInstance().smsCodeOnlyRequest(phone, CommonUtils.getText(CommonUtils
                .getIdentifier("wy_sms_code_forget_pwd", "string"))), observer);
    }

    @Override
    public void resetPassword(String phone, String verificationCode, String password, Observer<ResponseBody> observer) {
        ApiClient.getInstance().resetPassword(RequestBuilder.getInstance().resetPwdRequest(phone, verificationCode, password), observer);
    }
}
