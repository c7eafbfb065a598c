/*
 * Presenter contract adding one call, changePassword, to the base presenter.
 */
package com.lorlenix.sdk.user.login.wyaccount.changepwd;

import com.lorlenix.sdk.base.BasePresenter;

public interface ChangePwdPresenter extends BasePresenter {

    void changePassword();
}
