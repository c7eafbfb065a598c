/*
 * Wraps BaseApi and AccountDao behind the AccountService methods. loginAccount sends a phone
 * verification-code login request, registerAccount asks for an SMS code guarded by an image
 * captcha, and reportLoginEvent stores the account locally. Each network call hands its response
 * to the caller's Observer unchanged.
 */
package com.lorlenix.sdk.user.login.phone;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.core.AccountDao;
import com.lorlenix.core.AccountService;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.BaseApi;
import com.lorlenix.core.RequestBuilder;

public class PhoneLoginApiImpl implements AccountService {
    /**
     * Fills only the phone number, the code and the login type in the positional arguments of
     * RequestBuilder.login; every other slot is empty or null. The login-type string is resolved
     * twice, once inside the request and once as the type argument passed to BaseApi.login.
     */
    @Override
    public void loginAccount(String phoneNumber, String imageVerificationCode, Observer<ResponseBody> observer) {
        //ResultLoginBody
        BaseApi.getInstance().login(
                RequestBuilder.getInstance().login(
                        "", "", "",
                        "", AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_phone_verification_code", "string")),
                        "", phoneNumber, imageVerificationCode, "", "", null),
                AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_phone_verification_code", "string")),
                observer);
    }

    /**
     * Requests an SMS code for the phone number, using the wy_sms_code_login string as the SMS
     * purpose. The captcha answer and the id that the captcha image was fetched with are sent
     * along with it.
     */
    @Override
    public void registerAccount(String phoneNumber, String imageVerificationCode, String imageVerificationCodeId, Observer<ResponseBody> observer) {
        //ResultSmsCodeBody
        BaseApi.getInstance().sendPhoneCode(
                RequestBuilder.getInstance().sendSmsCodeWithCaptcha(phoneNumber, AppUtils.getStringById(AppUtils.getResourceId("wy_sms_code_login", "string")),
                        imageVerificationCode, imageVerificationCodeId),
                observer);
    }

    @Override
    public void reportLoginEvent(String accountId, String accountName, String password, String token,
                            String loginType, String phoneNumber) {
        // Stores the account fields exactly as passed, so any encryption of the password must
        // happen in the caller.
        AccountDao.insertOrUpdateAccount(accountId, accountName, password, token,
                loginType, phoneNumber);
    }
}
