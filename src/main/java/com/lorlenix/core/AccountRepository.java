/*
 * Both requests report through an Observer of the raw response body, so the caller does the
 * parsing.
 */
package com.lorlenix.core;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;

/**
 * Requests of the recover-password screen: SMS code and password reset.
 */
public interface AccountRepository {
    void resetPassword(String username, String password, String smsCode, Observer<ResponseBody> observer);

    void sendSmsCode(String mobile, Observer<ResponseBody> observer);
}
