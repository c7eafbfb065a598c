/*
 * View contract for password change: supplies both passwords, shows messages and receives the
 * final result.
 */
package com.lorlenix.sdk.user.login.wyaccount.changepwd;

import com.lorlenix.sdk.base.BaseView;

public interface ChangePwdView extends BaseView<ChangePwdPresenter> {

    void onChangeResult(boolean isSucceed);

    String getOldPassword();

    String getNewPassword();

    void showMsg(String msg);
}
