/*
 * Drives the forgot-password screen between a ForgetPasswordView and an AccountRepository, and the
 * constructor registers it with the view. requestSmsCode checks the account field and asks the
 * model to send a code. submit checks the account and the code, stores them in the phone and code
 * fields, then calls resetPassword, which reads those fields, so submit must run first. Each
 * server reply arrives in WyObserver.onNext, is parsed with getBody and is reported through
 * view.showMsg.
 */
package com.lorlenix.core;

import android.text.TextUtils;

import com.lorlenix.io.reactivex.annotations.NonNull;
import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.net.result.ResultResetPwd.ResultResetPwdBody;
import com.lorlenix.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;

public class ForgetPasswordPresenter implements ForgetPasswordContract{

    private ForgetPasswordView view;
    private AccountRepository model;
    private String phone;
    private String code;

    public ForgetPasswordPresenter(ForgetPasswordView loginView, AccountRepository accountModel) {
        this.view = loginView;
        this.model = accountModel;
        view.setPresenter(this);
    }

    private void saveCredentials(String username, String password) {
        view.saveAccount(username, password);
    }

    public void resetPassword() {
        // The new password is read from view.getPhone() and must be at least wy_pwd_min_length
        // characters long; shorter input stops here with the wy_pwd_length message.
        String l_password = view.getPhone();//输入的新密码
        if (l_password.length() < AppUtils.getInteger(AppUtils.getResourceId("wy_pwd_min_length", "integer"))) {

            view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_pwd_length", "string")));
            return;
        }

        // Only the encoded form goes to the server; the raw input stays in l_password for
        // saveCredentials after success.
        String result = PasswordEncoder.encode(l_password);
        String newPassword = result;//加密后的密码

        model.resetPassword(phone, code, newPassword, new WyObserver<ResponseBody>(""){
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);

                try {
                    // Parsed by getBody after super.onNext has seen the body. Any exception here
                    // or in the branches below, including a null status, reaches the catch, which
                    // shows wy_recover_pwd_fail with the exception text.
                    ResultResetPwdBody resultResetPwdBody = getBody(ResultResetPwdBody.class);

                        if (resultResetPwdBody != null) {
                            // Any status other than exactly ok shows the server's errmsg and saves
                            // nothing.
                            if(!resultResetPwdBody.getStatus().equals("ok")){
                                FileLogger.errorLong(resultResetPwdBody.getErrmsg());
                                view.showMsg(resultResetPwdBody.getErrmsg());
                                return;
                                }

                            // Credentials are saved only when the reply carries a user name. That
                            // returned name, not the phone entered, is stored with the raw new
                            // password.
                            if (resultResetPwdBody.getUser() != null&&resultResetPwdBody.getUser().getName()!=null) {
                                view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_recover_pwd_success", "string")));

                                    String username=resultResetPwdBody.getUser().getName();//返回的account
                                    saveCredentials(username, l_password);//保存sp（包含上次登录的账号、密码）
                                } else {
                                    view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_recover_pwd_fail", "string"))+",msg: resultResetPwdBody.getUser() is null");

                                }

                        } else {
                            view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_recover_pwd_fail", "string"))+",msg:resultResetPwdBody is null");

                        }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_recover_pwd_fail", "string"))+",msg:"+e);
                }
            }
        });
    }
    
    @Override
    public void requestSmsCode() {
        String mobile = view.getAccount();

        // Checked with isPhoneNumber before any request, so a malformed number never reaches the
        // model.
        if (!AppUtils.isPhoneNumber(mobile)) {
            view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_input_correct_phone_number", "string")));
            return;
        }
        model.sendSmsCode(mobile, new WyObserver<ResponseBody>(""){
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultSmsCodeBody resultSmsCodeBody= getBody(ResultSmsCodeBody.class);
                    if (resultSmsCodeBody != null) {
                        // hideLoading runs only on an ok status. Error statuses, a null body and
                        // exceptions show a message but leave the loading state as it was.
                        if (resultSmsCodeBody.getStatus().equals("ok")) {
                            view.hideLoading();
                            view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_sms_code_send", "string")));
        
                        } 
                        else {
                            FileLogger.errorLong(resultSmsCodeBody.getErrmsg());
                            view.showMsg(resultSmsCodeBody.getErrmsg());
                        }
                    } else {
                        view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_sms_code_send_error", "string"))+",msg:resultSmsCodeBody is null");
    
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_sms_code_send_error", "string"))+",msg:"+e);
                }
                
            }
        });
    }

    /**
     * 找回密码：重置请求参数
     */
    @Override
    public void submit() {

        // The checked values go into fields because resetPassword reads phone and code from them,
        // not from parameters.
        phone = view.getAccount();
        if (!AppUtils.isPhoneNumber(phone)) {
            view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_input_correct_phone_number", "string")));
            return;
        }

        // The code is read from the view's password field; only emptiness is checked here.
        code = view.getPassword();
        if (TextUtils.isEmpty(code)) {
            view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_input_verification_code", "string")));
            return;
        }
        resetPassword();
    }
}
