/*
 * Actions the bind-phone screen forwards to its presenter on user clicks.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import com.lorlenix.core.Startable;

public interface BindPhonePresenter extends Startable {
    void sendSmsCode();

    void bindPhone(String userId);

}
