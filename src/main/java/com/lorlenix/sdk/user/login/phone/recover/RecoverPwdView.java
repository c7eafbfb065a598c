package com.lorlenix.sdk.user.login.phone.recover;

import com.lorlenix.sdk.base.BaseView;

/**
 * 重置密码界面
 */
public interface RecoverPwdView extends BaseView<RecoverPwdPresenter> {
    /**
     * 重置密码后，展示用户账号和密码
     *
     * @param account  账号
     * @param password 密码
     */
    void showAccountInfo(String account, String password);

    /**
     * 开启计时器
     */
    void startCountDown();

    /**
     * 获取输入的手机号码
     *
     * @return 输入的手机号码
     */
    String getPhone();

    /**
     * 获取输入的验证码
     *
     * @return 输入的验证码
     */
    String getVerificationCode();

    /**
     * 获取输入的密码
     *
     * @return 输入的密码
     */
    String getPassword();

    /**
     * 显示信息
     *
     * @param msg 要显示的信息
     */
    void showMsg(String msg);

}
