/*
 * View contract for the saved-account screen: show the account list and messages, open the
 * bind-phone or real-name screen, close the login panel, or dismiss itself.
 */
package com.lorlenix.sdk.user.login.second.select;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseView;

import java.util.List;

public interface AccountView extends BaseView<AccountPresenter> {
    void closeLoginView(boolean applyAutoLogin, UserInfo userInfo, String token);

    void openBindPhone(UserInfo userInfo);

    void openRealName(UserInfo userInfo);

    void showAccounts(List<UserInfo> list);

    void dismissView();

    void showMsg(String message);
}
