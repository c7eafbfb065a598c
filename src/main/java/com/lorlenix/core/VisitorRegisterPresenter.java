/*
 * Runs four login flows: visitor, box, Weixin, and binding an account to an existing user. Each
 * sends one AuthService request whose WyObserver parses a ResultLoginBody. On an ok status with a
 * user, created "1" may trigger FusionUtil and WySDK.sRegisterAccountListener notices. A UserInfo
 * is then built, the credentials go to the repository, and control passes to handleLoginResult, or
 * for visitors to the view. Api.handleLoginAction picks finish, bind prompt or real-name. Failures
 * show a message and end in onLoginFailed, except the relogin status.
 */
package com.lorlenix.core;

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

/**
 * The view and repository are fixed at construction and shared by every callback. No state is kept
 * between requests, so nothing here stops a second login call while an earlier one is pending.
 */
public class VisitorRegisterPresenter implements LoginContract{

    /**
     * Every outcome, message and failure ends here, always called from a WyObserver callback.
     */
    private VisitorRegisterView loginView;
    /**
     * Sends the login requests and stores credentials and tokens.
     */
    private AuthService loginRepository;

    public VisitorRegisterPresenter(VisitorRegisterView view, AuthService repository) {
        loginView = view;
        loginRepository = repository;

        // Registering last hands the view a presenter whose fields are already set.
        loginView.setPresenter(this);
    }

    /**
     * Shared by the box and Weixin flows. It stores uid, name, encoded password, token, the given
     * login type name and an empty phone, then runs the same next-step logic as the account-bind
     * flow. Callers must already have checked that getUser() is non-null.
     */
    private void loginWithType(final UserInfo userInfo, final ResultLoginBody resultLoginBody, String loginTypeName){
        final String decodeUsername = resultLoginBody.getUser().getName();
        final String decodePassword = resultLoginBody.getUser().getPassword();
        // Only the encoded form goes to storage.
        String encodePassword = PasswordEncoder.encode(decodePassword);

        //存储登录的类型
        loginRepository.sendAuthData(resultLoginBody.getUser().getId(), decodeUsername, encodePassword, resultLoginBody.getUser().getToken(), loginTypeName,"");
        // Storing first means the credentials stay saved even if the next step Api chooses is
        // never finished.
        handleLoginResult(userInfo,resultLoginBody);
    }

    /**
     * Ends the visitor flow. Unlike loginWithType, it also fills the view's account and password
     * fields. It then hands the result to view.onVisitorLogin instead of handleLoginResult, so the
     * view decides when the next step runs.
     */
    private void saveVisitorLogin(final UserInfo userInfo, final ResultLoginBody resultLoginBody) {
        final String decodeUsername = resultLoginBody.getUser().getName();
        final String decodePassword = resultLoginBody.getUser().getPassword();
        String encodePassword = PasswordEncoder.encode(decodePassword);

        // The view gets the plain name and password, while the repository gets the encoded
        // password.
        loginView.setAccount(decodeUsername);
        loginView.setPassword(decodePassword);
        loginRepository.sendAuthData(resultLoginBody.getUser().getId(), decodeUsername, encodePassword, resultLoginBody.getUser().getToken(),AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_visitor","string")),"");
        loginView.onVisitorLogin(userInfo,resultLoginBody);
    }

    /**
     * Used after an account bind. Only uid and token are stored; this call leaves the stored
     * account and password unchanged.
     */
    private void loginWithToken(final UserInfo userInfo, final ResultLoginBody resultLoginBody) {
        loginRepository.saveToken(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
        handleLoginResult(userInfo,resultLoginBody);
    }

    @Override
    public void handleLoginResult(final UserInfo userInfo, final ResultLoginBody resultLoginBody) {
        // Api chooses which of the three callbacks to invoke from the user and the response. This
        // method only maps each callback to one view call.
        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, new Api.LoginActionCallBack() {
            @Override
            public void finishLogin() {
                // Reports success with an empty message. userInfo is the object built or updated
                // by the flow that called this method.
                loginView.onLoginFinished(true,userInfo,"");
            }

            @Override
            public void showAskBindAccount(UserInfo userInfo1, String msg) {
                // The bind prompt uses the UserInfo that Api passes back, not the captured one.
                loginView.showAskBindAccount(userInfo1);
            }

            @Override
            public void showRealName(UserInfo userInfo, String msg) {
                loginView.showRealName(userInfo);
            }
        });
    }

    @Override
    public void requestVisitorLogin() {
        // The visitor request carries no user input; the response supplies the account used below.
        loginRepository.fetchSecurityInfo(new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            // Only onLoginFailed runs here. Unlike the other flows, this presenter shows and logs
            // no network message.
            @Override
            public void onError(@NonNull  Throwable e) {
                super.onError(e);
                loginView.onLoginFailed();
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // getBody comes from WyObserver; any exception it throws lands in the catch
                    // below.
                    ResultLoginBody resultLoginBody=getBody(ResultLoginBody.class);

                    if (resultLoginBody != null) {
                        // A null status throws here and is reported through the catch as a generic
                        // failure with the exception text.
                        if (resultLoginBody.getStatus().equals("ok")) {
                            // Checked before any user field is read, because every step below
                            // dereferences the user.
                            if (resultLoginBody.getUser() == null) {
                                loginView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string")) + ",msg:resultLoginBody.getUser() is null");
                                loginView.onLoginFailed();
                                return;
                            }
                            // Only a created value of exactly "1" runs the notices below; null or
                            // any other value skips them. A report of "1" adds the fusion
                            // registration under the "visitor" label. The register listener is
                            // told whenever created is "1", whatever the report value.
                            if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")){
                                if (resultLoginBody.getUser().getReport()!= null && resultLoginBody.getUser().getReport().equals("1")){
                                    FusionUtil.getInstance().fusionRegister("visitor",resultLoginBody.getUser().getId());
                                }
                                // The listener is a static field that may be null, and it receives
                                // only uid and token.
                                if (WySDK.sRegisterAccountListener != null){
                                    WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(),resultLoginBody.getUser().getToken());
                                    WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
                                }
                            }
                            // Fields in order: uid, name, plain password, token, visitor type
                            // name, empty phone, and the current time in milliseconds as the
                            // timestamp.
                            UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(), AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_visitor","string")), "", System.currentTimeMillis());
                            saveVisitorLogin(userInfo,resultLoginBody);
                        } else {
                            // Any status other than ok shows the server's errmsg and logs it in
                            // full.
                            loginView.showMsg(resultLoginBody.getErrmsg());
                            FileLogger.errorLong(resultLoginBody.getErrmsg());
                            loginView.onLoginFailed();
                        }
                    } else {
                        loginView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string")) + ",msg:resultLoginBody is null");
                        loginView.onLoginFailed();
                    }
                } catch (Exception e) {
                    // Exceptions thrown by saveVisitorLogin and the view calls inside it also
                    // arrive here, so a view error reads as a login failure.
                    e.printStackTrace();
                    loginView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string")) + ",msg:" + e);
                    loginView.onLoginFailed();
                }
            }

            // The Disposable is dropped here and in the other flows, so this presenter cannot
            // cancel the request.
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }
        });
    }

    @Override
    public void loginByBox(String boxUsername, String boxToken) {
        // Checks a box username and token with the server. The rest mirrors requestVisitorLogin,
        // but every failure is also written to the file log.
        loginRepository.sendVerify(boxUsername, boxToken, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull  Throwable e) {
                super.onError(e);
                // A network error shows the localized network-error text with the exception
                // appended, and logs the same line.
                loginView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error","string"))+",msg:"+e);
                FileLogger.errorLong(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error","string"))+",msg:"+e);
                loginView.onLoginFailed();
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody=getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() == null) {
                                loginView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string")) + ",msg:resultLoginBody.getUser() is null");
                                FileLogger.errorLong(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string"))+",msg:resultLoginBody.getUser() is null");
                                loginView.onLoginFailed();
                                return;
                            }
                            // Same new-account handling as the visitor flow, reported under the
                            // "box" label.
                            if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")){
                                if (resultLoginBody.getUser().getReport()!= null && resultLoginBody.getUser().getReport().equals("1")){
                                    FusionUtil.getInstance().fusionRegister("box",resultLoginBody.getUser().getId());
                                }
                                if (WySDK.sRegisterAccountListener != null){
                                    WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(),resultLoginBody.getUser().getToken());
                                    WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
                                }
                            }
                            UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(), AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_visitor","string")), "", System.currentTimeMillis());
                            // The box type name is the one loginWithType stores with the
                            // credentials.
                            loginWithType(userInfo,resultLoginBody,AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_box","string")));
                        } else {
                            // A rejected box login calls fusionXboxLogout before showing the
                            // message; the other flows have no such step.
                            FusionUtil.getInstance().fusionXboxLogout();
                            loginView.showMsg(resultLoginBody.getErrmsg());
                            FileLogger.errorLong(resultLoginBody.getErrmsg());
                            loginView.onLoginFailed();
                        }
                    } else {
                        loginView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string")) + ",msg:resultLoginBody is null");
                        FileLogger.errorLong(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string"))+",msg:resultLoginBody is null");
                        loginView.onLoginFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loginView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string")) + ",msg:" + e);
                    FileLogger.errorLong(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string"))+",msg:"+e);
                    loginView.onLoginFailed();
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }
        });
    }

    @Override
    public void loginByWeixin(String wxUsername) {
        // Sends the Weixin username through sendPhoneCheck. The response handling matches the box
        // flow apart from the labels and the logout step.
        loginRepository.sendPhoneCheck(wxUsername, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull  Throwable e) {
                super.onError(e);
                loginView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error","string"))+",msg:"+e);
                FileLogger.errorLong(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error","string"))+",msg:"+e);
                loginView.onLoginFailed();
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody=getBody(ResultLoginBody.class);

                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() == null) {
                                loginView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string")) + ",msg:resultLoginBody.getUser() is null");
                                FileLogger.errorLong(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string"))+",msg:resultLoginBody.getUser() is null");
                                loginView.onLoginFailed();
                                return;
                            }
                            if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")){
                                if (resultLoginBody.getUser().getReport()!= null && resultLoginBody.getUser().getReport().equals("1")){
                                    // Reported under the "weixin" label.
                                    FusionUtil.getInstance().fusionRegister("weixin",resultLoginBody.getUser().getId());
                                }
                                if (WySDK.sRegisterAccountListener != null){
                                    WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(),resultLoginBody.getUser().getToken());
                                    WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
                                }
                            }
                            UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(), AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_visitor","string")), "", System.currentTimeMillis());
                            // Stored with the Weixin login type name through loginWithType.
                            loginWithType(userInfo,resultLoginBody,AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_wx","string")));
                        } else {
                            loginView.showMsg(resultLoginBody.getErrmsg());
                            FileLogger.errorLong(resultLoginBody.getErrmsg());
                            loginView.onLoginFailed();
                        }
                    } else {
                        loginView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string")) + ",msg:resultLoginBody is null");
                        FileLogger.errorLong(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string"))+",msg:resultLoginBody is null");
                        loginView.onLoginFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loginView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string")) + ",msg:" + e);
                    FileLogger.errorLong(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string"))+",msg:"+e);
                    loginView.onLoginFailed();
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }
        });
    }

    @Override
    public void loginByAccount(final UserInfo userInfo) {
        // Binds the account and password in userInfo to the uid already in it. The same object is
        // updated and reused on success and on relogin.
        loginRepository.sendAccountBind(userInfo.getUid(), userInfo.getAccount(), userInfo.getPwd(), new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull  Throwable e) {
                super.onError(e);
                // Unlike the box and Weixin flows, a network error here shows the login-failure
                // text, not the network-error text.
                loginView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string"))+",msg:"+e);
                FileLogger.errorLong(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string"))+",msg:"+e);
                loginView.onLoginFailed();
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody=getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() == null) {
                                loginView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string")) + ",msg:resultLoginBody.getUser() is null");
                                FileLogger.errorLong(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string"))+",msg:resultLoginBody.getUser() is null");
                                loginView.onLoginFailed();
                                return;
                            }
                            // The caller's userInfo is updated in place with the server uid and
                            // token, and its phone is cleared, before it is stored and passed on.
                            userInfo.setUid(resultLoginBody.getUser().getId());
                            userInfo.setToken(resultLoginBody.getUser().getToken());
                            userInfo.setPhone("");

                            // loginWithToken saves only uid and token, then runs
                            // handleLoginResult.
                            loginWithToken(userInfo,resultLoginBody);
                        } else if (resultLoginBody.getStatus().equals("relogin")) {
                            loginView.showMsg(resultLoginBody.getErrmsg());
                            FileLogger.errorLong(resultLoginBody.getErrmsg());
                            loginView.showRelogin(userInfo);
                        } else {
                            // Any other status is a plain failure, shown, logged and ended with
                            // onLoginFailed.
                            loginView.showMsg(resultLoginBody.getErrmsg());
                            FileLogger.errorLong(resultLoginBody.getErrmsg());
                            loginView.onLoginFailed();
                        }
                    } else {
                        loginView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string")) + ",msg:resultLoginBody is null");
                        FileLogger.errorLong(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string"))+",msg:resultLoginBody is null");
                        loginView.onLoginFailed();
                    }
                } catch (Exception e) {
                    // As in the other flows, exceptions from loginWithToken and the view calls it
                    // makes end up here too.
                    e.printStackTrace();
                    loginView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string")) + ",msg:" + e);
                    FileLogger.errorLong(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail","string"))+",msg:"+e);
                    loginView.onLoginFailed();
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }
        });
    }
}
