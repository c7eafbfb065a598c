/*
 * The presenter reads the old and new passwords here, then reports the outcome and any messages
 * back.
 */
package com.lorlenix.core;

import com.lorlenix.sdk.base.BaseView;

/**
 * Change-password screen, driven by ChangePwdPresenter.
 */
public interface PwdChangeView extends BaseView<ChangePwdContract> {
    String getOldPassword();

    String getNewPassword();

    void onChangeResult(boolean isSucceed);

    void showMsg(String msg);
}
