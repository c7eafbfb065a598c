/*
 * saveUser and loadUser work on a single UserInfo; sendAccountRequest posts credentials and a
 * login type and hands the raw response to the observer.
 */
package com.lorlenix.core;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;

/**
 * Saved accounts and the token check of the login dialog.
 */
public interface AccountStore {
    void saveUser(UserInfo userInfo);

    void sendAccountRequest(String account, String password, String loginType, Observer<ResponseBody> responseObserver);

    boolean isLocalEmpty();

    UserInfo loadUser();
}
