package com.lorlenix.sdk.user.login.phone;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.account.AccountDao;
import com.lorlenix.sdk.utils.ApiClient;
import com.lorlenix.sdk.utils.CommonUtils;
import com.lorlenix.sdk.utils.RequestBuilder;

public class PhoneLoginApiImpl implements PhoneLoginApi {
    /**
     * This posts a login request of the phone verification code type. The image code fills the
     * slot next to the phone number, and the same login type string is passed as the request's
     * type.
     */
    @Override
    public void requestSmsCode(String phoneNumber, String imageVerificationCode, Observer<ResponseBody> observer) {
        //ResultLoginBody
        ApiClient.getInstance().login(
                RequestBuilder.getInstance().loginRequest(
                        "", "", "",
                        "", CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_phone_verification_code", "string")),
                        "", phoneNumber, imageVerificationCode, "", "", null),
                CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_phone_verification_code", "string")),
                observer);
    }

    @Override
    public void loginWithSmsCode(String phoneNumber, String imageVerificationCode, String imageVerificationCodeId, Observer<ResponseBody> observer) {
        //ResultSmsCodeBody
        ApiClient.getInstance().getVerificationCode(
                RequestBuilder.getInstance().smsCodeRequest(phoneNumber, CommonUtils.getText(CommonUtils.getIdentifier("wy_sms_code_login", "string")),
                        imageVerificationCode, imageVerificationCodeId),
                observer);
    }

    @Override
    public void recordLogin(String accountId, String accountName, String password, String token,
                            String loginType, String phoneNumber) {
        AccountDao.saveAccount(accountId, accountName, password, token,
                loginType, phoneNumber);
    }
}
