/*
 * Declares account operations: storing a forwarded login locally, and sending login or register
 * requests whose responses reach an RxJava Observer.
 */
package com.lorlenix.sdk.user.login.wyaccount;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;

public interface AccountApi {
    void forwardLogin(String account, String password, String nickname, String headimg, String time, String token);

    void login(String account, String password, Observer<ResponseBody> observer);

    void register(String account, String password, Observer<ResponseBody> observer);
}
