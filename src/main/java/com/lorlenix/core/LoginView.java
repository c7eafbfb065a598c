/*
 * View contract, typed on LoginListener through BaseView, that supplies the entered account and
 * token and receives user data, results, messages, logout and failures.
 */
package com.lorlenix.core;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseView;

public interface LoginView extends BaseView<LoginListener> {
    String getAccount();

    String getToken();

    void onLogout();

    void showMsg(String msg);

    void onUserLoaded(UserInfo currentUser);

    void onUserUpdated(UserInfo updatedUser);

    void onResult(boolean b, UserInfo data, String message);

    void onComplete();

    void onFailure(String error);
}
