/*
 * Declares the data operations for visitor login: server login calls for the visitor, WeChat-code,
 * box and token-check modes, each reporting through an RxJava Observer, plus two ways to store
 * account data locally.
 */
package com.lorlenix.sdk.user.login.visitor;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;

public interface VisitorLoginModel {

    void visitorLogin(Observer<ResponseBody> observer);

    void wxLogin(String code, Observer<ResponseBody> observer);

    void boxLogin(String uid, String token, Observer<ResponseBody> observer);

    void saveAccount(String visitorAccount,String visitorPassword);

    void checkToken(String uid, String account, String pwd, Observer<ResponseBody> observer);

    void saveFullAccount(String uid, String account, String pwd, String token, String type, String loginType);
}
