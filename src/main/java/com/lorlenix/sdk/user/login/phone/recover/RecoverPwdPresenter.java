package com.lorlenix.sdk.user.login.phone.recover;

import com.lorlenix.sdk.base.BasePresenter;

/**
 * 重置密码界面Presenter
 */
public interface RecoverPwdPresenter extends BasePresenter {
    /**
     * 发送验证码
     */
    void sendVerificationCode();

    /**
     * 重置密码
     */
    void submitResetPassword();

}
