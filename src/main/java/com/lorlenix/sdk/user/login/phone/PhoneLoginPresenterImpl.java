/*
 * Drives phone login between a PhoneLoginView and a PhoneLoginApi. The constructor registers the
 * presenter with the view, and each action reads input from the view, validates it and calls the
 * remote with a WyObserver that parses the response body. sendSmsCode passes the phone, image code
 * and id to loginWithSmsCode, then reports success, a demand for an image code, or an error. login
 * passes phone and verification code to requestSmsCode. A successful login may first report a new
 * account, then records it through recordLogin and lets Api.handleLoginAction choose between
 * finishing, binding a phone or real-name verification on the view.
 */
package com.lorlenix.sdk.user.login.phone;

import android.text.TextUtils;

import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.sdk.utils.CommonUtils;
import com.lorlenix.sdk.utils.CryptUtils;
import com.lorlenix.sdk.utils.LogUtils;

public class PhoneLoginPresenterImpl implements PhoneLoginPresenter {

    private PhoneLoginApi remote;

    private PhoneLoginView view;

    /**
     * Calls view.setPresenter during construction, so view must not be null and the view is bound
     * before any action runs.
     */
    public PhoneLoginPresenterImpl(PhoneLoginView view, PhoneLoginApi remote) {
        this.remote = remote;
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * The stored record gets the password encrypted with CryptUtils, while the in-memory UserInfo
     * keeps the plain password from the response. The UserInfo is also given the phone login type,
     * an empty sixth field and the current time in milliseconds.
     */
    private void saveLoginInfo(ResultLoginBody resultLoginBody, String phoneNum) {
        remote.recordLogin(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName()
                , CryptUtils.encrypt(resultLoginBody.getUser().getPassword()),
                resultLoginBody.getUser().getToken(), CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_phone_verification_code", "string")), phoneNum);
        UserInfo userInfo = new UserInfo(
                resultLoginBody.getUser().getId(),
                resultLoginBody.getUser().getName(),
                resultLoginBody.getUser().getPassword(),
                resultLoginBody.getUser().getToken(),
                CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_phone_verification_code", "string")),
                "",
                System.currentTimeMillis());

        handleLoginResult(userInfo, resultLoginBody);
    }

    /**
     * Api.handleLoginAction decides which callback fires. Each callback maps to one view call:
     * finish, bind-phone prompt or real-name screen.
     */
    private void handleLoginResult(UserInfo userInfo, ResultLoginBody resultLoginBody) {
        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, new Api.LoginActionCallBack() {
            @Override
            public void finishLogin() {
                // Finishing reports success with an empty message.
                view.finishLogin(true, userInfo, "");
            }

            @Override
            public void showAskBindAccount(UserInfo userInfo, String bindMsg) {
                view.openBindPhone(userInfo);
            }

            @Override
            public void showRealName(UserInfo userInfo, String realNamePath) {
                view.openRealName(userInfo);
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void sendSmsCode(String imageCode, String imageVerificationCodeId) {
        String phoneNum = view.getPhone();


        // The phone number is checked only with isPhoneNumber here, with no separate emptiness
        // check as in login.
        if (!CommonUtils.isPhoneNumber(phoneNum)) {
            view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_input_correct_phone_number", "string")));
            return;
        }

        remote.loginWithSmsCode(phoneNum, imageCode, imageVerificationCodeId, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                String msg;
                try {
                    ResultSmsCodeBody resultSmsCodeBody = getBody(ResultSmsCodeBody.class);
                    if (resultSmsCodeBody != null) {
                        // Only the exact status "ok" counts as sent. A null status throws at
                        // equals and ends in the catch block with the generic send-error message.
                        if (resultSmsCodeBody.getStatus().equals("ok")) {
                            view.onSmsCodeSent();
                            msg = CommonUtils.getText(CommonUtils.getIdentifier("wy_sms_code_send", "string"));
                        } else {
                            // Error code "10001" makes the view ask for an image code, and any
                            // other error is logged. In both cases the server's errmsg is shown.
                            if (resultSmsCodeBody.getErrcode() != null && resultSmsCodeBody.getErrcode().equals("10001")) {
                                view.showImageCodeRequired();
                            }else {
                                LogUtils.logError(resultSmsCodeBody.getErrmsg());
                            }
                            msg = resultSmsCodeBody.getErrmsg();
                        }
                    } else {
                        // A body that cannot be parsed gives the generic send-error text with a
                        // fixed suffix.
                        msg = CommonUtils.getText(CommonUtils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:resultSmsCodeBody is null";
                    }
                    view.showMsg(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = CommonUtils.getText(CommonUtils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:" + e;
                    view.showMsg(msg);
                }

            }

            // Overrides the base method without calling super, so the Disposable is not stored
            // anywhere.
            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    @Override
    public void login() {
        String phoneNum = view.getPhone();
        //先判断input
        //再判断手机号是否合法
        if (TextUtils.isEmpty(phoneNum) || !CommonUtils.isPhoneNumber(phoneNum)) {
            view.showError(CommonUtils.getText(CommonUtils.getIdentifier("wy_input_correct_phone_number", "string")));
            return;
        }
        String verificationCode = view.getVerificationCode();
        //验证码为空
        if (TextUtils.isEmpty(verificationCode)) {
            view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_input_verification_code", "string")));
            return;
        }

        // The phone number and the typed verification code go to requestSmsCode; the response is
        // parsed as a login result.
        remote.requestSmsCode(phoneNum, verificationCode, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                String msg;
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // A created value of "1" marks a first login, which triggers the
                                // new-account steps before the usual save.
                                if (resultLoginBody.getUser().getCreated() != null
                                        && resultLoginBody.getUser().getCreated().equals("1")) {//表示用户是首次登录
                                    if (resultLoginBody.getUser().getReport() != null &&
                                            resultLoginBody.getUser().getReport().equals("1")) {
                                        // The fusion registration report is sent only when the
                                        // server also sets report to "1".
                                        FusionUtil.getInstance().fusionRegister("mobile", resultLoginBody.getUser().getId());
                                    }
                                    // The registration listener is optional and receives only the
                                    // user id and token.
                                    if (WySDK.sRegisterAccountListener != null) {
                                        WyUserInfo userInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                        WySDK.sRegisterAccountListener.onRegister(userInfo);
                                    }
                                }
                                // A successful login returns here, so no toast is shown on
                                // success.
                                saveLoginInfo(resultLoginBody, phoneNum);
                                return;
                            } else {
                                msg = CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null";
                            }
                        } else {
                            // A non-"ok" status logs the server's errmsg and shows that same text
                            // to the user.
                            LogUtils.logError(resultLoginBody.getErrmsg());
                            msg = resultLoginBody.getErrmsg();
                        }
                    } else {
                        msg = CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null";
                    }
                    view.showMsg(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e;
                    view.showMsg(msg);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }
}
