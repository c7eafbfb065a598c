/*
 * Checks recovery input read from a RecoverPwdView, sends it through a BaseModel and turns each
 * server reply into view updates. sendVerificationCode checks the phone, requests a code and
 * starts the view's countdown on an ok status. submitResetPassword stores the phone and code in
 * fields and then calls resetPassword, which reads them, so resetPassword depends on that order.
 * On success the view shows the returned account name along with the password as typed.
 */
package com.lorlenix.sdk.user.login.phone.recover;

import android.text.TextUtils;

import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.net.result.ResultResetPwd.ResultResetPwdBody;
import com.lorlenix.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.sdk.utils.CommonUtils;
import com.lorlenix.sdk.utils.CryptUtils;
import com.lorlenix.sdk.utils.LogUtils;

/**
 * 手机重置密码
 */
public class RecoverPwdPresenterImpl implements RecoverPwdPresenter {
    private BaseModel model;

    private RecoverPwdView view;

    /**
     * Set by submitResetPassword and read by resetPassword when it builds the request.
     */
    private String phone;

    private String verificationCode;

    public RecoverPwdPresenterImpl(RecoverPwdView view, BaseModel model) {
        this.view = view;
        this.model = model;
        // Registers this presenter with the view during construction, so the view can send user
        // actions here.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    private void notifyAccountInfo(String account, String password) {
        view.showAccountInfo(account, password);
    }

    @Override
    public void sendVerificationCode() {
        // 获取页面输入的手机号
        String phoneStr = view.getPhone();
        // An invalid number stops here with a message, and no request is sent.
        if (!CommonUtils.isPhoneNumber(phoneStr)) {
            view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_input_correct_phone_number", "string")));
            return;
        }

        //发送验证码网络请求
        model.sendSmsCode(phoneStr, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody body) {
                super.onNext(body);
                try {
                    ResultSmsCodeBody resultSmsCodeBody = getBody(ResultSmsCodeBody.class);
                    if (resultSmsCodeBody != null) {
                        // Status ok starts the countdown and shows the sent message; any other
                        // status is logged and its errmsg shown. A null status throws inside the
                        // try and is shown as a send error with the exception text.
                        if (resultSmsCodeBody.getStatus().equals("ok")) {
                            // 开启计时器
                            view.startCountDown();
                            view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_sms_code_send", "string")));
                        } else {
                            LogUtils.log(resultSmsCodeBody.getErrmsg());
                            view.showMsg(resultSmsCodeBody.getErrmsg());
                        }
                    } else {
                        view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:" + "resultSmsCodeBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:" + e);
                }


            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    @Override
    public void submitResetPassword() {
        phone = view.getPhone();
        // The same phone check as sendVerificationCode, but the number is also kept in the field
        // for resetPassword.
        if (!CommonUtils.isPhoneNumber(phone)) {
            view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_input_correct_phone_number", "string")));
            return;
        }
        verificationCode = view.getVerificationCode();
        // Only emptiness of the code is checked here.
        if (TextUtils.isEmpty(verificationCode)) {
            view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_input_verification_code", "string")));
            return;
        }
        //提交密码重置
        resetPassword();
    }

    /**
     * 点击重置，网络请求
     */
    public void resetPassword() {
        final String password = view.getPassword();
        // Passwords shorter than the wy_pwd_min_length integer resource are rejected; with a value
        // of 6, a 5-character password shows the length message and nothing is sent.
        if (password.length() < CommonUtils.getInteger3(CommonUtils.getIdentifier("wy_pwd_min_length", "integer"))) {
            view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_pwd_length", "string")));
            return;
        }
        // Only the CryptUtils.encrypt result goes into the request; the plain password stays in
        // the final local for notifyAccountInfo.
        String passwordMD5 = CryptUtils.encrypt(password);
        model.resetPassword(phone, verificationCode, passwordMD5, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody body) {
                super.onNext(body);
                try {
                    ResultResetPwdBody resultResetPwdBody = getBody(ResultResetPwdBody.class);
                    if (resultResetPwdBody != null) {
                        if (resultResetPwdBody.getStatus().equals("ok")) {
                            // Success needs an ok status plus a user with a name; an ok reply
                            // without them is shown as a failure.
                            if (resultResetPwdBody.getUser() != null && resultResetPwdBody.getUser().getName() != null) {
                                view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_recover_pwd_success", "string")));
                                String account = resultResetPwdBody.getUser().getName();
                                notifyAccountInfo(account, password);
                            } else {
                                view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_recover_pwd_fail", "string")) + ",msg: resultResetPwdBody.getUser() is null");
                            }
                        } else {
                            LogUtils.log(resultResetPwdBody.getErrmsg());
                            view.showMsg(resultResetPwdBody.getErrmsg());
                        }
                    } else {
                        view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_recover_pwd_fail", "string")) + ",msg:" + "resultResetPwdBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_recover_pwd_fail", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

}
