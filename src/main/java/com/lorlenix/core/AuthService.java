/*
 * Declares the account operations an implementation must supply: sending login credentials, saving
 * a token for a user, and phone, verification, binding and security requests whose responses go to
 * the given Observer.
 */
package com.lorlenix.core;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;

public interface AuthService {

    void sendAuthData(String appId, String phoneCode, String username, String password, String loginId,String param);

    void saveToken(String token, String userId);

    void sendVerify(String phone, String code, Observer<ResponseBody> observer);

    void sendPhoneCheck(String phone, Observer<ResponseBody> observer);

    void sendAccountBind(String oldPhone, String newPhone, String bindUserName, Observer<ResponseBody> observer);

    void fetchSecurityInfo(Observer<ResponseBody> observer);
}
