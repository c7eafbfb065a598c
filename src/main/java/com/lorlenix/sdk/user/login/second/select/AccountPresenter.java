/*
 * Actions for the saved-account screen: start login, remove an account by a string key, and choose
 * an account.
 */
package com.lorlenix.sdk.user.login.second.select;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BasePresenter;

public interface AccountPresenter extends BasePresenter {
    void onLoginClicked();

    void removeAccount(String str);

    void selectAccount(UserInfo userInfo);
}
