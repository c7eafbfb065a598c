/*
 * Drives the phone plus SMS-code screen. onLoginCancel validates input and logs in through
 * AccountService.loginAccount, while onLoginFailed asks for a code through registerAccount. Each
 * reply is parsed inside a WyObserver and reported to the LoginView. A successful login fires
 * registration hooks for new users, saves the login through reportLoginEvent, builds a UserInfo
 * and lets Api.handleLoginAction choose the next step. Every failure in parsing or handling ends
 * as a view message rather than an exception.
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
import com.lorlenix.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;

/**
 * Handles phone plus SMS-code login and the code request, and reports each outcome to the view.
 */
public class SmsLoginPresenter implements LoginListener {
    /**
     * Set once in the constructor and shared by every request and callback.
     */
    private AccountService model;
    private LoginView view;

    public SmsLoginPresenter(LoginView view, AccountService model) {
        this.model = model;
        this.view = view;
        // Registers itself on the view during construction, so the view can call back as soon as
        // this returns.
        view.setPresenter(this);
    }


    /**
     * Called only from saveLoginUser, after the login record is saved.
     */
    private void handleLoginResult(final UserInfo info, ResultLoginBody body) {
        // Routes the login outcome: finishLogin reports success, while the bind-account and
        // real-name steps pass the user to the view.
        Api.getInstance().handleLoginAction(info, body, new Api.LoginActionCallBack() {

            @Override
            public void finishLogin() {
                // Success carries an empty message.
                view.onResult(true,info,"");
            }

            @Override
            public void showAskBindAccount(UserInfo model, String s) {
                // The parameter named model shadows the presenter's AccountService field inside
                // this callback.
                view.onUserUpdated(model);
            }

            @Override
            public void showRealName(UserInfo info, String s) {
                view.onUserLoaded(info);
            }
        });

    }


    /**
     * Both the saved record and the UserInfo label the login type with the
     * wy_login_type_phone_verification_code string.
     */
    private void saveLoginUser(ResultLoginBody resultLoginBody, String phone) {
        // The saved record gets the encoded password; the UserInfo built below takes the raw value
        // from the response.
        model.reportLoginEvent(
                resultLoginBody.getUser().getId(),resultLoginBody.getUser().getName(),
                PasswordEncoder.encode(resultLoginBody.getUser().getPassword()),resultLoginBody.getUser().getToken(),
                AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_phone_verification_code","string")),phone);

        // The phone field here is empty while the saved record keeps the phone; the timestamp is
        // the moment of login.
        UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(),
                resultLoginBody.getUser().getName(),
                resultLoginBody.getUser().getPassword(),
                resultLoginBody.getUser().getToken(),
                AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_phone_verification_code","string")),"", System.currentTimeMillis());

        handleLoginResult(userInfo, resultLoginBody);

    }

    /**
     * No setup happens here; requests start from the view's calls.
     */
    @Override
    public void start() {
    }

    @Override
    public void onLoginCancel() {
        // Sends the phone and SMS code as a login request; the phone comes from getAccount and the
        // code from getToken.
        final String phone = view.getAccount();

        // The phone is validated before the code, so a bad number is reported first.
        if (TextUtils.isEmpty(phone) || !AppUtils.isPhoneNumber(phone)) {
            // An empty or invalid phone is reported through onFailure, while a missing code below
            // goes through showMsg.
            view.onFailure(AppUtils.getStringById(AppUtils.getResourceId("wy_input_correct_phone_number", "string")));
            return;
        }
        final String smsCode = view.getToken();
        if (TextUtils.isEmpty(smsCode)) {
            view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_input_verification_code", "string")));
            return;
        }
        // onSubscribe ignores the Disposable, so this request cannot be cancelled from here.
        model.loginAccount(phone, smsCode, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                // onComplete and onError add nothing beyond what WyObserver does.
                super.onComplete();
            }


            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(@NonNull ResponseBody body) {
                // super.onNext runs before parsing, so the base observer sees every body.
                super.onNext(body);
                try {
                    // Any exception while parsing or handling falls to the catch, which shows a
                    // login-failure message with the exception text.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        // getStatus() is used without a null check, so a null status throws and
                        // lands in the catch as a login failure.
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // Registration events fire only for newly created users ("created"
                                // equal to "1"); the fusion report also needs "report" equal to
                                // "1".
                                if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1") ) {
                                    if (resultLoginBody.getUser().getReport()!=null&& resultLoginBody.getUser().getReport().equals("1")) {
                                        FusionUtil.getInstance().fusionRegister("mobile",resultLoginBody.getUser().getId());
                                    }
                                    if (WySDK.sRegisterAccountListener != null) {
                                        WyUserInfo userInfo = new WyUserInfo(resultLoginBody.getUser().getId(),resultLoginBody.getUser().getToken());
                                        WySDK.sRegisterAccountListener.onRegister(userInfo);
                                    }

                                }
                                // Runs for every "ok" response with a user, whether new or
                                // existing.
                                saveLoginUser(resultLoginBody,phone);

                            }else {
                                // The literal text after ",msg:" tells apart a missing user from a
                                // missing body.
                                view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string"))+",msg:"+"resultLoginBody.getUser() is null");
                            }

                        } else {
                            // For a non-ok status, the server errmsg is logged in full and shown
                            // as it is.
                            FileLogger.errorLong(resultLoginBody.getErrmsg());
                            view.showMsg(resultLoginBody.getErrmsg());
                        }
                    }else {
                        view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string"))+",msg:"+"resultLoginBody is null");
                    }
                } catch (Exception e) {
                    // The exception's toString is appended to the failure message the user sees.
                    e.printStackTrace();
                    view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string"))+",msg:"+e);
                }

            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }
        });
    }

    @Override
    public void onLoginFailed(final String phone, String account) {
        // The number comes from the view again, and only isPhoneNumber decides here, with no
        // separate emptiness check.
        final String phoneNumber = view.getAccount();
        if (!AppUtils.isPhoneNumber(phoneNumber)) {
            view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_input_correct_phone_number", "string")));
            return;
        }
        // The view's number goes first, followed by the two parameters exactly as given.
        model.registerAccount(phoneNumber, phone, account, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }


            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(@NonNull ResponseBody body) {
                super.onNext(body);
                try {
                    // The same observer pattern as login, but the reply is parsed as
                    // ResultSmsCodeBody.
                    ResultSmsCodeBody resultSmsCodeBody = getBody(ResultSmsCodeBody.class);
                    if (resultSmsCodeBody != null) {
                        // An "ok" status means the code was sent; the view completes and then
                        // shows the notice.
                        if (resultSmsCodeBody.getStatus().equals("ok")) {
                            view.onComplete();
                            view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_sms_code_send", "string")));
                        } else  {
                            // Error code "10001" also calls view.onLogout before showing the
                            // server message; other errors are logged and then shown.
                            if (resultSmsCodeBody.getErrcode() != null && resultSmsCodeBody.getErrcode().equals("10001") ) {
                                view.onLogout();
                                view.showMsg(resultSmsCodeBody.getErrmsg());

                            }else {
                                FileLogger.errorLong(resultSmsCodeBody.getErrmsg());
                                view.showMsg(resultSmsCodeBody.getErrmsg());
                            }
                        }
                    }else {
                        // A null body shows the send-error message followed by a literal note.
                        view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_sms_code_send_error", "string"))+",msg:"+"resultSmsCodeBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while parsing or handling becomes the send-error message plus
                    // the exception text.
                    view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_sms_code_send_error", "string"))+",msg:"+e);
                }

            }

            // The Disposable is ignored here too, so this request cannot be cancelled from the
            // presenter.
            @Override
            public void onSubscribe(@NonNull Disposable d ) {

            }
        });
    }
}
