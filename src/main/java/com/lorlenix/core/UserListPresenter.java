/*
 * Drives the saved-accounts screen. The view reports a picked account through UserLoginCallback.
 * The presenter stores it locally, then posts its account and password through UserDataSource. On
 * a good response it copies the server uid and token into the account, saves it again and lets Api
 * choose the next step. Every outcome ends in a UserListView call: a refresh, a message or a
 * result.
 */
package com.lorlenix.core;

import com.lorlenix.io.reactivex.annotations.NonNull;
import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;

/**
 * Presenter for the saved-account list: it logs a chosen account in with its stored password and
 * sends results to the view.
 */
public class UserListPresenter implements UserLoginCallback {

    /**
     * Receives every outcome. onRefresh runs on each failure path, and on success before the user
     * is saved.
     */
    private UserListView view;

    /**
     * Holds the local accounts and the token, and also sends the login request.
     */
    private UserDataSource model;

    /**
     * The constructor registers itself with the view, so the view can call back as soon as
     * construction ends.
     */
    public UserListPresenter(UserListView view, UserDataSource userLocalDataSource) {
        this.view = view;
        this.model = userLocalDataSource;
        view.setPresenter(this);
    }

    /**
     * The view is refreshed before the user is saved, and Api decides which follow-up step runs
     * next: real-name, bind-account prompt or finish.
     */
    private void loginSuccess(UserInfo userInfo, ResultLoginBody resultLoginBody) {
        view.onRefresh();
        model.saveUserInfo(userInfo);
        // Maps Api's three outcomes onto view calls: real-name to onUserLoaded, the bind prompt to
        // onUserUpdated, and finish to onResult with success and an empty message.
        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, new Api.LoginActionCallBack() {
            @Override
            public void showRealName(UserInfo userInfo, String title) {
                view.onUserLoaded(userInfo);
            }

            @Override
            public void showAskBindAccount(UserInfo userInfo, String title) {
                view.onUserUpdated(userInfo);
            }

            @Override
            public void finishLogin() {
                // userInfo here is the method parameter, the object just updated with the server
                // uid and token.
                view.onResult(true, userInfo, "");
            }
        });
    }

    private void loginWithAccount(UserInfo userInfo, String loginType) {
        // The status must equal "ok" and the user must be non-null before uid and token are
        // copied. Every failure path refreshes the view so it does not stay in a loading state.
        model.postUserInfo(userInfo.getAccount(), userInfo.getPwd(), loginType, new WyObserver<ResponseBody>("") {
            // The Disposable is not kept, so this presenter has no handle to cancel the request.
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // Parse errors, a null status and exceptions thrown later inside loginSuccess
                    // all fall into the catch below. It shows the generic failure text with the
                    // exception appended.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // The passed userInfo is changed in place, so the caller's object
                                // holds the new uid and token afterwards.
                                userInfo.setUid(resultLoginBody.getUser().getId());
                                userInfo.setToken(resultLoginBody.getUser().getToken());
                                // The phone is cleared because this path logs in by account, not
                                // by phone.
                                userInfo.setPhone("");
                                loginSuccess(userInfo, resultLoginBody);
                            } else {
                                // The message is the localized failure text plus a fixed technical
                                // note, for example the resource string followed by
                                // ",msg:resultLoginBody.getUser() is null".
                                view.showMsg(SdkUtils.getString(SdkUtils.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                view.onRefresh();
                            }
                        } else {
                            // A status other than ok shows the server's errmsg and also writes it
                            // to the file log. This is the only branch here that logs.
                            view.showMsg(resultLoginBody.getErrmsg());
                            view.onRefresh();
                            FileLogger.errorLong(resultLoginBody.getErrmsg());
                        }
                    } else {
                        view.showMsg(SdkUtils.getString(SdkUtils.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        view.onRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(SdkUtils.getString(SdkUtils.getResId("wy_login_fail", "string")) + ",msg:" + e);
                    view.onRefresh();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Network errors only refresh the view here; any message comes from WyObserver.
                super.onError(e);
                view.onRefresh();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    @Override
    public void onTokenReceived(String token) {
        // Only stores the token; no request or view call follows.
        model.setToken(token);
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        // The user is stored locally before the network login starts, so it is kept even when the
        // login fails.
        SdkUtils.saveLoginUser(null, userInfo);
        // The login type is the localized wy_login_type_wk_account string, sent to the server as
        // it is.
        loginWithAccount(userInfo, SdkUtils.getString(SdkUtils.getResId("wy_login_type_wk_account", "string")));
    }

    @Override
    public void onFinish() {
        // Reloads the list from local storage, so the view shows any account that a login just
        // saved.
        view.onUsersLoaded(model.getSavedUsers());
    }

    /**
     * Does nothing; the saved-user list reaches the view only from onFinish.
     */
    @Override
    public void start() {
    }
}
