/*
 * Handles the account form for both logging in and registering. checkInput validates the entered
 * account and password and tells the view when they pass. performLogin encodes the password and
 * sends a login or register request through AccountApi. Both replies are checked the same way and
 * share one success path. That path reports new registrations, forwards the login details to the
 * model and builds a UserInfo. It then hands off to Api.handleLoginAction, whose callback finishes
 * the login or opens binding or real-name screens. Failures show a message and hide the loading
 * indicator.
 */
package com.lorlenix.core;

import android.text.TextUtils;

import com.lorlenix.io.reactivex.annotations.NonNull;
import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.user.login.wyaccount.AccountApi;

public class LoginPresenter implements AccountFormContract {

    private AccountApi model;
    private AccountFormView view;

    public LoginPresenter(AccountFormView accountFormView, AccountApi loginModel) {
        this.view = accountFormView;
        this.model = loginModel;
        this.view.setPresenter(this);
    }

    /**
     * Unlike the auto-login flow, this does not save the user or hide loading itself; both are
     * left to handleLoginAction and the view's follow-up screens.
     */
    private void handleLoginResult(final UserInfo userInfo, ResultLoginBody resultLoginBody) {
        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, new Api.LoginActionCallBack() {
            @Override
            public void finishLogin() {
                LoginPresenter.this.view.onLoginFinished(true, userInfo, "");
            }

            @Override
            public void showAskBindAccount(final UserInfo userInfo, String thirdBinder) {
                LoginPresenter.this.view.showBindAccount(userInfo);
            }

            @Override
            public void showRealName(UserInfo userInfo, String thirdBinder) {
                LoginPresenter.this.view.showRealName(userInfo);
            }
        });
    }

    private void saveLoginAndFinish(ResultLoginBody resultLoginBody, String account, String pwd, String phone) {
        // A created value of exactly "1" marks a newly created account and works for both login
        // and register replies. FusionUtil is told only when report is also "1". The static
        // register listener is always told when one is set.
        if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
            if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                FusionUtil.getInstance().fusionRegister("WyAccount", resultLoginBody.getUser().getId());
            }
            if (WySDK.sRegisterAccountListener != null) {
                WyUserInfo registeredUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                WySDK.sRegisterAccountListener.onRegister(registeredUserInfo);
            }
        }

        // The encoded password, not the typed one, is forwarded and stored. The login type is
        // always the account type from resources, whichever request was made.
        this.model.forwardLogin(resultLoginBody.getUser().getId(), account, pwd, resultLoginBody.getUser().getToken(), AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_wk_account", "string")), phone);
        // The phone is left empty and the timestamp is the current time in milliseconds.
        handleLoginResult(new UserInfo(resultLoginBody.getUser().getId(), account, pwd, resultLoginBody.getUser().getToken(), AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_wk_account", "string")), "", System.currentTimeMillis()), resultLoginBody);
    }

    @Override
    public void checkInput() {
        String account = this.view.getAccount();
        String password = this.view.getPassword();
        // Checks run in order and stop at the first failure: account pattern, then empty password,
        // then minimum length. A short password only reports length once it is non-empty.
        // onInputValid is the only success signal.
        if (!AppUtils.isValidByRegex(account)) {
            this.view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_input_right_account", "string")));
        } else if (TextUtils.isEmpty(password)) {
            this.view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_input_pwd", "string")));
        } else if (password.length() < AppUtils.getInteger(AppUtils.getResourceId("wy_pwd_min_length", "integer"))) {
            this.view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_pwd_length", "string")));
        } else {
            this.view.onInputValid();
        }
    }

    @Override
    public void performLogin(boolean isLogin) {
        final String account = this.view.getAccount();
        // Encoded once and captured by both callbacks, so the same encoded string is sent and
        // later saved.
        final String encodedPassword = PasswordEncoder.encode(this.view.getPassword());
        // isLogin chooses the request; both branches validate the reply the same way and differ
        // only in the failure texts used.
        if (isLogin) {
            this.model.login(account, encodedPassword, new WyObserver<ResponseBody>("") {
                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable th) {
                    super.onError(th);
                    LoginPresenter.this.view.hideLoading();
                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    ResultLoginBody resultLoginBody;
                    try {
                        resultLoginBody = getBody(ResultLoginBody.class);
                        // Null body, status other than "ok" and missing user are checked in that
                        // order, so getUser is never read on a failed status. A null status throws
                        // and is reported by the catch.
                        if (resultLoginBody == null) {
                            LoginPresenter.this.view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                            LoginPresenter.this.view.hideLoading();
                            return;
                        } else if (!resultLoginBody.getStatus().equals("ok")) {
                            FileLogger.errorLong(resultLoginBody.getErrmsg());
                            LoginPresenter.this.view.showMsg(resultLoginBody.getErrmsg());
                            LoginPresenter.this.view.hideLoading();
                            return;
                        } else if (resultLoginBody.getUser() == null) {
                            LoginPresenter.this.view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            LoginPresenter.this.view.hideLoading();
                            return;
                        } else {
                            LoginPresenter.this.saveLoginAndFinish(resultLoginBody, account, encodedPassword, "");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoginPresenter.this.view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                        LoginPresenter.this.view.hideLoading();
                    }
                }

                @Override
                public void onSubscribe(@NonNull Disposable disposable) {

                }
            });
            // Keeps the login branch from also sending a register request.
            return;
        }
        this.model.register(account, encodedPassword, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable th) {
                super.onError(th);
                LoginPresenter.this.view.hideLoading();
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                ResultLoginBody resultLoginBody;
                try {
                    resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody == null) {
                        // Same checks as the login branch, but every message uses the
                        // register-failure text.
                        LoginPresenter.this.view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_register_fail", "string")) + ",msg:resultLoginBody is null");
                        LoginPresenter.this.view.hideLoading();
                        return;
                    } else if (!resultLoginBody.getStatus().equals("ok")) {
                        LoginPresenter.this.view.showMsg(resultLoginBody.getErrmsg());
                        LoginPresenter.this.view.hideLoading();
                        FileLogger.errorLong(resultLoginBody.getErrmsg());
                        return;
                    } else if (resultLoginBody.getUser() == null) {
                        LoginPresenter.this.view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_register_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                        LoginPresenter.this.view.hideLoading();
                        return;
                    } else {
                        LoginPresenter.this.saveLoginAndFinish(resultLoginBody, account, encodedPassword, "");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoginPresenter.this.view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_register_fail", "string")) + ",msg:" + e);
                    LoginPresenter.this.view.hideLoading();
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }
        });

    }

}
