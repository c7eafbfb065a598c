/*
 * Runs the login flows behind a login view: box account login, WeChat code login, visitor login
 * and a re-check of a saved token. Each flow asks the repository for a network call and handles
 * the reply in an anonymous WyObserver that parses it into a ResultLoginBody. On an "ok" reply
 * with a user, the new-account steps run first, then the account is saved through the repository.
 * The box, WeChat and re-check flows then pass the reply to Api.handleLoginAction, whose callbacks
 * pick the next view step; the visitor flow finishes through the view directly. Most failures show
 * a message and close the view.
 */
package com.lorlenix.sdk.user.login.visitor;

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
 * Presenter side of the visitor login screen; it holds no login state of its own, and each flow's
 * data travels inside its observer callbacks.
 */
public class VisitorLoginPresenter2 implements VisitorLoginPresenter {
    /**
     * Supplies the network calls (boxLogin, wxLogin, visitorLogin, checkToken) and the local
     * account storage (saveAccount, saveFullAccount).
     */
    private VisitorLoginModel repository;
    /**
     * Receives every outcome of every flow: messages, credential display, follow-up screens and
     * closing.
     */
    private VisitorLoginView view;

    /**
     * Intentionally empty; nothing happens until the view calls one of the login methods.
     */
    @Override
    public void start() {
    }

    /**
     * The fields are assigned before view.setPresenter(this), so the view may call back into this
     * presenter from inside setPresenter.
     */
    public VisitorLoginPresenter2(VisitorLoginView view, VisitorLoginModel repository) {
        this.repository = repository;
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Despite its name, this performs a box login through repository.boxLogin with the given
     * credentials; saving happens only after an "ok" reply.
     */
    @Override
    public void saveAccount(String username, String pwd) {
        repository.boxLogin(username, pwd, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody s) {
                super.onNext(s);
                try {
                    // Any exception thrown below lands in the catch, including a
                    // NullPointerException from getStatus().equals when the status is null.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // Only the exact string "1" marks a newly created account; null or
                                // any other value skips the registration steps, but login still
                                // continues.
                                if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
                                    // The report check sits inside the created check, so report
                                    // "1" alone does nothing. Example: created "1" with report "0"
                                    // notifies the listener but skips fusionRegister.
                                    if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                                        FusionUtil.getInstance().fusionRegister("box", resultLoginBody.getUser().getId());
                                    }
                                    // The global register listener is optional; when it is null,
                                    // registration is reported to nobody.
                                    if (WySDK.sRegisterAccountListener != null) {
                                        WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                        WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
                                    }
                                }
                                // The UserInfo is always built with the visitor type text, while
                                // the account record is saved with the type passed to
                                // loginWithType (box here). The time of this reply goes into the
                                // last argument.
                                UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(),
                                        resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(),
                                        CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_visitor", "string")), "",
                                        System.currentTimeMillis());
                                // Saves the account under the box type, then hands off to
                                // Api.handleLoginAction through loginWithBody.
                                loginWithType(userInfo, resultLoginBody, CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_box", "string")));
                            } else {
                                // A reply with status "ok" but no user is treated as a failure:
                                // the message is shown, logged, and the view closed.
                                view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                LogUtils.logError(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                VisitorLoginPresenter2.this.view.closeView();
                            }
                        } else {
                            // Only this flow calls fusionXboxLogout on a non-"ok" status, before
                            // showing the server's errmsg.
                            FusionUtil.getInstance().fusionXboxLogout();
                            view.showMsg(resultLoginBody.getErrmsg());
                            LogUtils.logError(resultLoginBody.getErrmsg());
                            VisitorLoginPresenter2.this.view.closeView();
                        }
                    } else {
                        // A null parsed body ends the flow with the same show, log and close steps
                        // as the other failures.
                        view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        LogUtils.logError(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        VisitorLoginPresenter2.this.view.closeView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The message ends with the exception's toString, so its class name and
                    // message reach the user.
                    view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    LogUtils.logError(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    VisitorLoginPresenter2.this.view.closeView();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Transport errors use the network-error string instead of the login-failure
                // string.
                view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                LogUtils.logError(CommonUtils.getText(CommonUtils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                VisitorLoginPresenter2.this.view.closeView();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Same steps as the box flow, but with the WeChat code as the request input and "weixin" as
     * the registration channel.
     */
    @Override
    public void loginWithWx(String code) {
        repository.wxLogin(code, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody s) {
                super.onNext(s);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
                                    if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                                        FusionUtil.getInstance().fusionRegister("weixin", resultLoginBody.getUser().getId());
                                    }
                                    if (WySDK.sRegisterAccountListener != null) {
                                        WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                        WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
                                    }
                                }
                                UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(),
                                        resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(),
                                        CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_visitor", "string")), "",
                                        System.currentTimeMillis());
                                // Saves the account under the WeChat type before loginWithBody
                                // runs.
                                loginWithType(userInfo, resultLoginBody, CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_wx", "string")));
                            } else {
                                view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                LogUtils.logError(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                VisitorLoginPresenter2.this.view.closeView();
                            }
                        } else {
                            // Unlike the box flow, a non-"ok" status here makes no logout call.
                            view.showMsg(resultLoginBody.getErrmsg());
                            LogUtils.logError(resultLoginBody.getErrmsg());
                            VisitorLoginPresenter2.this.view.closeView();
                        }
                    } else {
                        view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        LogUtils.logError(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        VisitorLoginPresenter2.this.view.closeView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    LogUtils.logError(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    VisitorLoginPresenter2.this.view.closeView();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                LogUtils.logError(CommonUtils.getText(CommonUtils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                VisitorLoginPresenter2.this.view.closeView();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Requests a server-generated visitor account; the reply carries the name and password that
     * the view is then shown.
     */
    @Override
    public void startVisitorLogin() {
        repository.visitorLogin(new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody s) {
                super.onNext(s);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
                                    if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                                        // Registration is reported under the "visitor" channel,
                                        // with the same created and report rules as the other
                                        // flows.
                                        FusionUtil.getInstance().fusionRegister("visitor", resultLoginBody.getUser().getId());
                                    }
                                    if (WySDK.sRegisterAccountListener != null) {
                                        WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                        WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
                                    }
                                }
                                UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(),
                                        resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(),
                                        CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_visitor", "string")), "",
                                        System.currentTimeMillis());
                                // Visitor login skips Api.handleLoginAction; loginAsVisitor ends
                                // with view.finishLogin instead.
                                loginAsVisitor(userInfo, resultLoginBody);
                            } else {
                                // In this flow the missing-user, null-body and exception paths
                                // show a message but write nothing through LogUtils.
                                view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                VisitorLoginPresenter2.this.view.closeView();
                            }
                        } else {
                            view.showMsg(resultLoginBody.getErrmsg());
                            LogUtils.logError(resultLoginBody.getErrmsg());
                            VisitorLoginPresenter2.this.view.closeView();
                        }
                    } else {
                        view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        VisitorLoginPresenter2.this.view.closeView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    VisitorLoginPresenter2.this.view.closeView();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport error here closes the view without showing any message.
                VisitorLoginPresenter2.this.view.closeView();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Hands the login result to Api.handleLoginAction, which decides the next step through three
     * callbacks. Each callback forwards only a UserInfo to the view; the cause and data strings
     * are not used.
     */
    @Override
    public void loginWithBody(UserInfo userInfo, final ResultLoginBody resultLoginBody) {
        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, new Api.LoginActionCallBack() {
            @Override
            public void showAskBindAccount(UserInfo userInfo, String cause) {
                // Asks the user to bind a phone, using the UserInfo that the callback supplies.
                view.showAskBindPhone(userInfo);
            }

            @Override
            public void finishLogin() {
                // Uses the UserInfo passed to loginWithBody rather than one from the callback,
                // with true and an empty string as the other arguments.
                view.removeLoginView(true, userInfo, "");
            }

            @Override
            public void showRealName(UserInfo userInfo, String data) {
                view.showRealName(userInfo);
            }
        });
    }

    /**
     * The generated credentials are put on the view before saving, so the user sees the visitor
     * name and password; the stored copy holds the password in the form returned by
     * CryptUtils.encrypt.
     */
    private void loginAsVisitor(UserInfo userInfo, ResultLoginBody resultLoginBody) {
        String username2 = resultLoginBody.getUser().getName();
        String pwd2 = resultLoginBody.getUser().getPassword();
        view.showPwd(pwd2);
        view.showAccount(username2);
        // The type is the visitor text and the last field is saved empty; the token is stored
        // together with the id.
        repository.saveFullAccount(resultLoginBody.getUser().getId(), username2, CryptUtils.encrypt(pwd2), resultLoginBody.getUser().getToken(), CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_visitor", "string")), "");
        view.finishLogin(userInfo, resultLoginBody);
    }

    /**
     * Shared tail of the box and WeChat flows: the full account is saved under the given type,
     * then the login continues through Api.handleLoginAction.
     */
    private void loginWithType(UserInfo userInfo, ResultLoginBody resultLoginBody, String type) {
        String username2 = resultLoginBody.getUser().getName();
        String pwd2 = resultLoginBody.getUser().getPassword();
        repository.saveFullAccount(resultLoginBody.getUser().getId(), username2, CryptUtils.encrypt(pwd2), resultLoginBody.getUser().getToken(), type, "");
        loginWithBody(userInfo, resultLoginBody);
    }

    /**
     * Re-checks a saved login by sending the stored uid, account and pwd; an "ok" reply refreshes
     * the token and continues the login.
     */
    @Override
    public void loginAgain(UserInfo userInfo) {
        // Final copy so the anonymous observer can capture the caller's UserInfo, which it then
        // changes in place.
        final UserInfo userInfo2 = userInfo;
        repository.checkToken(userInfo2.getUid(), userInfo2.getAccount(), userInfo2.getPwd(), new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody s) {
                super.onNext(s);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // The caller's object itself is updated: its uid and token come
                                // from the reply and its phone is cleared to an empty string.
                                userInfo2.setUid(resultLoginBody.getUser().getId());
                                userInfo2.setToken(resultLoginBody.getUser().getToken());
                                userInfo2.setPhone("");
                                saveTokenAndLogin(userInfo2, resultLoginBody);
                            } else {
                                view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                LogUtils.logError(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                VisitorLoginPresenter2.this.view.closeView();
                            }
                        } else if (resultLoginBody.getStatus().equals("relogin")) {
                            view.showMsg(resultLoginBody.getErrmsg());
                            LogUtils.logError(resultLoginBody.getErrmsg());
                            view.showSwitchAccount(userInfo2);
                        } else {
                            view.showMsg(resultLoginBody.getErrmsg());
                            LogUtils.logError(resultLoginBody.getErrmsg());
                            VisitorLoginPresenter2.this.view.closeView();
                        }
                    } else {
                        view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        LogUtils.logError(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        VisitorLoginPresenter2.this.view.closeView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    LogUtils.logError(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    VisitorLoginPresenter2.this.view.closeView();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Unlike the three login flows, a transport error here uses the login-failure
                // string, not the network-error string.
                view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                LogUtils.logError(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                VisitorLoginPresenter2.this.view.closeView();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Saves only the id and token, not the full account as the other flows do, then continues
     * through loginWithBody.
     */
    private void saveTokenAndLogin(UserInfo userInfo, ResultLoginBody resultLoginBody) {
        repository.saveAccount(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
        loginWithBody(userInfo, resultLoginBody);
    }
}
