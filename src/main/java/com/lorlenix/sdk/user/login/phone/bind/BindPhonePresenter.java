package com.lorlenix.sdk.user.login.phone.bind;

import com.lorlenix.sdk.base.BasePresenter;

/**
 * Actions the binding view triggers.
 */
public interface BindPhonePresenter extends BasePresenter {
    void sendSmsCode();

    void bindPhone(String userId);

}
