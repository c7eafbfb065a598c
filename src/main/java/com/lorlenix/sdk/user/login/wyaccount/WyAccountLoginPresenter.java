/*
 * Drives the account login and registration screen. The presenter binds itself to an AccountView,
 * checks the entered account and password, and sends a login or register request through
 * AccountApi, encrypting the password first. Each response is parsed into a ResultLoginBody. A
 * successful one runs onLoginSuccess, which reports new accounts, forwards the credentials to the
 * model and passes the result to Api.handleLoginAction, which then leads to one of three view
 * outcomes. Every failure path shows a message and hides the loading indicator.
 */
package com.lorlenix.sdk.user.login.wyaccount;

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
import com.lorlenix.sdk.utils.CommonUtils;
import com.lorlenix.sdk.utils.CryptUtils;
import com.lorlenix.sdk.utils.LogUtils;

/**
 * The type Wy account presenter.
 */
public class WyAccountLoginPresenter implements AccountPresenter {
    private AccountView view;
    private AccountApi model;

    /**
     * Instantiates a new Wy account presenter.
     *
     * @param weiyouAccountView the account view
     * @param weiyouAccountModel the account api
     */
    public WyAccountLoginPresenter(AccountView weiyouAccountView,
            AccountApi weiyouAccountModel) {
        view = weiyouAccountView;
        model = weiyouAccountModel;
        // Registering with the view inside the constructor is what connects the view's actions to
        // this presenter; the view must be non-null here because it is used at once.
        view.setPresenter(this);
    }

    /**
     * 处理登录操作
     *
     * @param userInfo       登录的用户信息
     * @param resultLoginBody 登录的响应体
     */
    private void handleLogin(final UserInfo userInfo, ResultLoginBody resultLoginBody) {
        // Api decides which of the three callbacks fires, and each maps to one view method.
        // finishLogin reports success with the outer userInfo and an empty message. The two prompt
        // callbacks pass on the UserInfo that Api supplies, because their parameter shadows the
        // outer one. The fromPay argument is not used.
        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, new Api.LoginActionCallBack() {
            @Override
            public void finishLogin() {
                view.finishLogin(true, userInfo, "");
            }

            @Override
            public void showAskBindAccount(UserInfo userInfo, String fromPay) {
                view.onBindPhoneRequired(userInfo);
            }

            @Override
            public void showRealName(UserInfo userInfo, String fromPay) {
                view.onRealNameRequired(userInfo);
            }
        });
    }

    /**
     * 登录成功
     *
     * @param resultLoginBody 登录响应体
     */
    private void onLoginSuccess(ResultLoginBody resultLoginBody,String username,String password,String mobile) {
        // A created flag of "1" marks a newly created account, and the constant comparison sits
        // behind a null check, so a missing flag just skips the block. Inside it, the report flag
        // gates the fusion registration event, and the app-level register listener, if set, gets
        // the new id and token.
        if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
            //如果是新用户，上报数据
            if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                FusionUtil.getInstance().fusionRegister("WyAccount", resultLoginBody.getUser().getId());
            }
            if (WySDK.sRegisterAccountListener != null) {
                WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
            }
        }

        // Runs after both login and register. Username and password are the values captured in
        // setLoginMode, so the password is already encrypted, and both shown callers pass "" as
        // mobile. The forward happens before handleLogin, and the UserInfo built next repeats the
        // same id, token and login-type text, with an empty sixth field and the current time in
        // milliseconds.
        model.forwardLogin(
                resultLoginBody.getUser().getId(),
                username,
                password,
                resultLoginBody.getUser().getToken(),
                CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_wk_account", "string")),
                mobile
        );

        //处理登录操作
        handleLogin(new UserInfo(
                        resultLoginBody.getUser().getId(),
                        username,
                        password,
                        resultLoginBody.getUser().getToken(),
                        CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_wk_account", "string")),
                        "",
                        System.currentTimeMillis()),
                resultLoginBody
        );
    }


    @Override
    public void start() {

    }

    /**
     * Only checks input and shows loading; requests are sent from setLoginMode. The checks run as
     * account format, then empty password, then minimum length, and the first failure shows its
     * message and returns.
     */
    @Override
    public void submit() {
        String username=view.getAccount();
        String token=view.getPassword();
        if (!CommonUtils.isMatchRegex(username)) {
            view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_input_right_account", "string")));
            return;
        }

        if (TextUtils.isEmpty(token)) {
            view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_input_pwd", "string")));
            return;
        }

        // The minimum comes from the integer resource wy_pwd_min_length; if it held 6, a
        // five-character password such as "abc12" would show the wy_pwd_length message and stop
        // here.
        if (token.length() < CommonUtils.getInteger(CommonUtils.getIdentifier("wy_pwd_min_length", "integer"))) {
            view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_pwd_length", "string")));
            return;
        }
        view.showLoading();
    }

    @Override
    public void setLoginMode(boolean isLogin) {
        final String username=view.getAccount();
        // The password is encrypted once, before branching, and this encrypted value is what
        // reaches the request, onLoginSuccess, forwardLogin and the UserInfo.
        final String password=CryptUtils.encrypt(view.getPassword());
        if(isLogin){
            //登录
            model.login(username, password, new WyObserver<ResponseBody>("") {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    // After the base observer handles the error, this class only hides the loading
                    // indicator and shows no message of its own.
                    super.onError(e);
                    view.hideLoading();
                }

                @Override
                public void onNext(ResponseBody value) {
                    super.onNext(value);
                    // getBody, inherited from WyObserver, supplies the parsed ResultLoginBody. Any
                    // exception in this block lands in the catch, which shows wy_login_fail plus
                    // the exception text and hides loading. That includes a null status making
                    // equals throw, or a failure inside onLoginSuccess.
                    try {
                        //解析响应体
                        ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                        if (resultLoginBody != null) {
                            // Only status "ok" with a non-null user counts as success, and loading
                            // is not hidden on that path here. Otherwise the user sees either the
                            // server's errmsg or a fixed wy_login_fail text naming the part that
                            // was null.
                            if (resultLoginBody.getStatus().equals("ok")) {
                                if (resultLoginBody.getUser() != null) {
                                    onLoginSuccess(resultLoginBody,username,password,"");
                                } else {
                                    view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string"))
                                            + ",msg:"
                                            + "resultLoginBody.getUser() is null");
                                    view.hideLoading();
                                }
                            } else {
                                LogUtils.log(resultLoginBody.getErrmsg());
                                view.showMsg(resultLoginBody.getErrmsg());
                                view.hideLoading();
                            }
                        } else {
                            view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string"))
                                    + ",msg:"
                                    + "resultLoginBody is null");
                            view.hideLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                        view.hideLoading();
                    }
                }
            });
        }else{
            //注册
            model.register(username, password, new WyObserver<ResponseBody>("") {

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    view.hideLoading();
                }

                @Override
                public void onNext(ResponseBody value) {
                    super.onNext(value);
                    try {
                        // Mirrors the login handler but uses wy_register_fail texts. A successful
                        // registration also goes through onLoginSuccess, so the new account
                        // continues exactly like a login.
                        ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                        if (resultLoginBody != null) {
                            if (resultLoginBody.getStatus().equals("ok")) {
                                if (resultLoginBody.getUser() != null) {
                                    onLoginSuccess(resultLoginBody,username,password,"");
                                } else {
                                    view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_register_fail", "string"))
                                            + ",msg:"
                                            + "resultLoginBody.getUser() is null");
                                    view.hideLoading();
                                }
                            } else {
                                view.showMsg(resultLoginBody.getErrmsg());
                                view.hideLoading();
                                LogUtils.log(resultLoginBody.getErrmsg());
                            }
                        } else {
                            view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_register_fail", "string"))
                                    + ",msg:"
                                    + "resultLoginBody is null");
                            view.hideLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_register_fail", "string")) + ",msg:" + e);
                        view.hideLoading();
                    }
                }
            });
        }
    }
}
