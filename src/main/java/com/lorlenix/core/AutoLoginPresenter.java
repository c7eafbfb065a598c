/*
 * Runs the automatic sign-in flow from the stored account. start chooses between the plain login
 * page, the account-login form and an auto-login prompt. dismiss re-sends the stored credentials
 * with the check-token login type. The presenter registers itself with the view in its constructor
 * and reads and writes users only through the AccountStore. On success the server's uid and token
 * are copied into the cached user, which is saved and passed to Api.handleLoginAction; its
 * callback leads to finishing, binding or real-name screens. Every failure hides the loading
 * indicator and falls back to the account-login form for the same user.
 */
package com.lorlenix.core;

import com.lorlenix.io.reactivex.annotations.NonNull;
import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;

public class AutoLoginPresenter implements LifecycleListener {

    /**
     * Source of the cached user (loadUser, isLocalEmpty) and the channel for the token-check
     * request; every lifecycle method below reads the user fresh from here rather than holding it.
     */
    private AccountStore model;
    private AutoLoginView view;

    public AutoLoginPresenter(AutoLoginView autoLoginView, AccountStore accountStore) {
        this.view = autoLoginView;
        this.model = accountStore;
        // The view learns its presenter here, so the lifecycle callbacks below only start arriving
        // once construction finishes.
        this.view.setPresenter(this);
    }

    /**
     * Hides the loading indicator and saves the user before delegating, so the saved record
     * already carries the new uid and token when any of the three follow-up screens opens.
     */
    private void handleLoginSuccess(final UserInfo userInfo, ResultLoginBody resultLoginBody) {
        this.view.hideLoading();
        this.model.saveUser(userInfo);
        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, new Api.LoginActionCallBack() {
            @Override
            public void finishLogin() {
                AutoLoginPresenter.this.view.onLoginFinished(true, userInfo, "");
            }

            @Override
            public void showAskBindAccount(final UserInfo userInfo, String thirdBinder) {
                AutoLoginPresenter.this.view.showBindAccount(userInfo);
            }

            @Override
            public void showRealName(UserInfo userInfo, String thirdBinder) {
                AutoLoginPresenter.this.view.showRealName(userInfo);
            }
        });
    }

    /**
     * Re-sends the stored account and password with the given login type. onNext sorts the outcome
     * into success or one of four failure paths, all of which end on the account-login form.
     */
    private void checkToken(final UserInfo userInfo, String checkTokenLoginType) {
        this.model.sendAccountRequest(userInfo.getAccount(), userInfo.getPwd(), checkTokenLoginType, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            // Transport errors show no message of their own here; the user just lands on the
            // account-login form with their details.
            @Override
            public void onError(@NonNull Throwable th) {
                super.onError(th);
                AutoLoginPresenter.this.view.hideLoading();
                AutoLoginPresenter.this.view.showAccountLogin(userInfo);
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                ResultLoginBody resultLoginBody;
                try {
                    resultLoginBody = getBody(ResultLoginBody.class);
                    // A body that is missing, has a status other than "ok", or has no user all end
                    // the same way: show a message, hide loading, return to the account-login
                    // form. Only the non-ok case also writes the server's error text to
                    // FileLogger.
                    if (resultLoginBody == null) {
                        AutoLoginPresenter.this.view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        AutoLoginPresenter.this.view.hideLoading();
                        AutoLoginPresenter.this.view.showAccountLogin(userInfo);
                        return;
                    } else if (!resultLoginBody.getStatus().equals("ok")) {
                        AutoLoginPresenter.this.view.showMsg(resultLoginBody.getErrmsg());
                        AutoLoginPresenter.this.view.hideLoading();
                        AutoLoginPresenter.this.view.showAccountLogin(userInfo);
                        FileLogger.errorLong(resultLoginBody.getErrmsg());
                        return;
                    } else if (resultLoginBody.getUser() == null) {
                        AutoLoginPresenter.this.view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                        AutoLoginPresenter.this.view.hideLoading();
                        AutoLoginPresenter.this.view.showAccountLogin(userInfo);
                        return;
                    } else {
                        // The cached user object is updated in place, so the instance passed on to
                        // handleLoginSuccess and saved there carries the fresh uid and token. The
                        // phone is cleared to an empty string.
                        userInfo.setUid(resultLoginBody.getUser().getId());
                        userInfo.setToken(resultLoginBody.getUser().getToken());
                        userInfo.setPhone("");
                        AutoLoginPresenter.this.handleLoginSuccess(userInfo, resultLoginBody);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AutoLoginPresenter.this.view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    AutoLoginPresenter.this.view.hideLoading();
                    AutoLoginPresenter.this.view.showAccountLogin(userInfo);
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }
        });
    }

    @Override
    public void prepare() {
        this.view.onPrepare();
    }

    @Override
    public void release() {
        // loadUser can yield null when nothing is stored, in which case the view receives null
        // here.
        UserInfo aCacheUserInfo = this.model.loadUser();

        this.view.showRealName(aCacheUserInfo);
    }

    @Override
    public void reset() {
        UserInfo aCacheUserInfo = this.model.loadUser();
        if (aCacheUserInfo != null) {
            this.view.showAccountLogin(aCacheUserInfo);
        } else {
            this.view.showLoginPage();
        }
    }

    @Override
    public void cancel() {
        UserInfo aCacheUserInfo = this.model.loadUser();
        this.view.showBindAccount(aCacheUserInfo);
    }

    @Override
    public void start() {
        // With no stored account there is nothing to auto-login with, so the plain login page is
        // shown first.
        if (this.model.isLocalEmpty()) {
            this.view.showLoginPage();
            return;
        }
        // After an explicit logout, or when the auto-login state flag is set, the user is shown
        // the account-login form instead of being signed in silently. The logout flag is cleared
        // so only the next start is affected.
        if (WyMiddle.sIsLogout || WyMiddle.getAutoLoginState()) {
            UserInfo aCacheUserInfo = this.model.loadUser();
            if (aCacheUserInfo != null) {
                this.view.showAccountLogin(aCacheUserInfo);
            } else {
                this.view.showLoginPage();
            }
            WyMiddle.sIsLogout = false;
            return;
        }
        // Only reached with a stored account, no pending logout and the auto-login flag off.
        this.view.showAutoLogin();
    }

    @Override
    public void retry() {
        this.view.onRetry();
    }

    @Override
    public void dismiss() {
        UserInfo aCacheUserInfo = this.model.loadUser();
        if (aCacheUserInfo != null) {
            // The login type string comes from resources, so the server sees the configured
            // check-token type rather than the account type the user first logged in with.
            String checkTokenLoginType = AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_check_token", "string"));
            // The cached user is recorded as the login user before the network check, so this
            // happens even if checkToken later fails.
            AppUtils.saveLoginUser(null, aCacheUserInfo);
            checkToken(aCacheUserInfo, checkTokenLoginType);
        } else {
            this.view.showLoginPage();
        }
    }
}
