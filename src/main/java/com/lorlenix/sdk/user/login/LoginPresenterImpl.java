/*
 * Drives the login screen: it reads the saved account from the LoginModel, picks which LoginView
 * page to show, and for token login sends a request whose reply supplies the account's uid and
 * token. On success the account is saved and passed to Api.handleLoginAction, whose callback
 * chooses real-name, bind-phone or finish. On any failure the view hides loading and falls back to
 * the switch-account page. The constructor registers this presenter with the view, so the view
 * holds it from construction on.
 */
package com.lorlenix.sdk.user.login;

import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.utils.CommonUtils;
import com.lorlenix.sdk.utils.LogUtils;

public class LoginPresenterImpl implements LoginPresenter {
    private LoginView view;
    private LoginModel model;

    /**
     * setPresenter is called only after both fields are assigned, so a view that calls back at
     * once finds them ready.
     */
    public LoginPresenterImpl(LoginView loadDataListener, LoginModel loadDataModel) {
        view = loadDataListener;
        model = loadDataModel;
        view.setPresenter(this);
    }

    /**
     * Loading is hidden and the account saved before Api decides the next step, so the stored
     * record already carries the uid and token set in onNext when any follow-up page opens.
     */
    private void handleLoginResult(UserInfo loadedData, ResultLoginBody body) {
        view.hideLoading();
        model.saveAccount(loadedData);
        Api.getInstance().handleLoginAction(loadedData, body, new Api.LoginActionCallBack() {
            @Override
            public void showRealName(UserInfo info, String message) {
                view.showRealName(info);
            }

            @Override
            public void showAskBindAccount(UserInfo loadDataList, String msg) {
                view.showAskBindPhone(loadDataList);
            }

            @Override
            public void finishLogin() {
                view.onLoginFinished(true, loadedData, "");
            }
        });
    }

    /**
     * The request sends the account's stored account name and password with the given login type;
     * the callback updates loadedData in place, so the same object goes on to saving and to the
     * view.
     */
    private void loginWithPassword(UserInfo loadedData, final String loginType) {
        model.requestLogin(loadedData.getAccount(), loadedData.getPwd(), loginType, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                super.onNext(value);
                try {
                    ResultLoginBody body = getBody(ResultLoginBody.class);
                    if(body != null) {
                        // Only the exact status "ok" counts as success; any other status shows the
                        // server's errmsg. A null status throws here and is caught below, ending
                        // on the switch-account page like the other failures.
                        if (body.getStatus().equals("ok")) {
                            if (body.getUser() != null) {
                                loadedData.setUid(body.getUser().getId());
                                loadedData.setToken(body.getUser().getToken());
                                // The phone is cleared instead of kept, so saveAccount then stores
                                // an empty phone for this account.
                                loadedData.setPhone("");

                                handleLoginResult(loadedData, body);
                            } else {
                                view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                view.hideLoading();
                                view.showSwitchAccount(loadedData);
                            }
                        } else {
                            view.showMsg(body.getErrmsg());
                            view.hideLoading();
                            view.showSwitchAccount(loadedData);
                            LogUtils.error(body.getErrmsg());
                        }
                    }else {
                        view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        view.hideLoading();
                        view.showSwitchAccount(loadedData);
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from handleLoginResult lands here, shows the
                    // failure text with the exception appended, and returns to the switch-account
                    // page.
                    e.printStackTrace();
                    view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:"+e);
                    view.hideLoading();
                    view.showSwitchAccount(loadedData);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }


            @Override
            public void onError(Throwable t) {
                // Beyond what the superclass does, a network error only hides loading and shows
                // the switch-account page.
                super.onError(t);
                view.hideLoading();
                view.showSwitchAccount(loadedData);
            }
        });
    }

    @Override
    public void loadAccountLogin() {
        view.showAccountLoginPage();
    }

    @Override
    public void checkRealName() {
        UserInfo loadedData = model.getSavedAccount();
        view.showRealName(loadedData);
    }

    @Override
    public void delayAutoLogin() {
        view.postAutoLogin();
    }

    @Override
    public void autoLogin() {
        // No request is sent: a saved account only leads to the switch-account page, and none
        // leads to first login.
        UserInfo loadedData = model.getSavedAccount();
        if (loadedData != null) {
            view.showSwitchAccount(loadedData);
        } else {
            view.showFirstLogin();
        }
    }

    @Override
    public void bindPhone() {
        UserInfo loadedData = model.getSavedAccount();
        view.showAskBindPhone(loadedData);
    }

    @Override
    public void loginWithToken() {
        UserInfo loadedData = model.getSavedAccount();
        if(loadedData != null) {
            // Token login reuses the password request path, with the login type read from the
            // string resource wy_login_type_check_token.
            String loginType = CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_check_token", "string"));
            // The saved account goes to CommonUtils.saveUserInfo before the request, so at that
            // point it still holds the stored values, not those the response brings.
            CommonUtils.saveUserInfo(null, loadedData);
            loginWithPassword(loadedData, loginType);
        }else {
            view.showFirstLogin();
        }
    }


    @Override
    public void start() {
        // An empty account table shows the first-login page, but the checks below still run, so
        // the view can be switched again in the same call.
        boolean isAccountEmpty = model.isAccountEmpty();
        if(isAccountEmpty){
            view.showFirstLogin();
        }
        // After a logout or with auto login on, the logout flag is reset here so the next start
        // takes the normal path unless auto login is still set.
        if(WyMiddle.sIsLogout || WyMiddle.getAutoLoginState()) {
            UserInfo userInfo = model.getSavedAccount();

            if(userInfo != null){
                view.showSwitchAccount(userInfo);
            }else{
                view.showFirstLogin();
            }
            WyMiddle.sIsLogout = false;
        } else {
            // Otherwise, even when accounts are saved, the general login page is shown.
            view.showLoginPage();
        }
    }

}
