/*
 * Declares the account operations: recording a login event, and sending login or registration
 * requests whose raw response body goes to a caller-supplied Observer.
 */
package com.lorlenix.core;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;

public interface AccountService {
     void reportLoginEvent(String accountId, String account, String password, String token, String loginType, String phone);

    void loginAccount(String username, String password, Observer<ResponseBody> observer);

    void registerAccount(String username, String password, String loginType, Observer<ResponseBody> observer);

}
