/*
 * Presenter contract: switch between login and register modes, then submit.
 */
package com.lorlenix.sdk.user.login.wyaccount;

import com.lorlenix.sdk.base.BasePresenter;

public interface AccountPresenter extends BasePresenter {
    void setLoginMode(boolean isLoginView);

    void submit();
}
