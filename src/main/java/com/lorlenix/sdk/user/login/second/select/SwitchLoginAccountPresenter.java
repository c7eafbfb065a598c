/*
 * Logs in again with a previously stored account picked from a list, and routes the outcome to the
 * view. The view is bound in the constructor. selectAccount starts the flow, and loginWithAccount
 * sends the stored credentials through the AccountStore. A successful reply goes to completeLogin,
 * which saves the account and lets Api choose between asking for phone binding, asking for
 * real-name details, or closing the login UI. Every failure path shows a message and dismisses the
 * view.
 */
package com.lorlenix.sdk.user.login.second.select;

import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.utils.CommonUtils;
import com.lorlenix.sdk.utils.LogUtils;

public class SwitchLoginAccountPresenter implements AccountPresenter {
    private AccountStore model;
    private AccountView view;

    /**
     * Registers this presenter with the view so the view's calls reach it; the view and store are
     * held for the presenter's lifetime.
     */
    public SwitchLoginAccountPresenter(AccountView rootView, AccountStore accountStore) {
        this.view = rootView;
        this.model = accountStore;
        rootView.setPresenter(this);
    }

    /**
     * Reached only after a reply with status ok and a non-null user; the account is saved before
     * Api.handleLoginAction picks one of the three callbacks below.
     */
    private void completeLogin(final UserInfo userInfo, final ResultLoginBody resultLoginBody) {
        this.view.dismissView();
        this.model.saveAccount(userInfo);
        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, new Api.LoginActionCallBack() {
            public void showAskBindAccount(UserInfo userInfo, String title) {
                SwitchLoginAccountPresenter.this.view.openBindPhone(userInfo);
            }

            public void showRealName(UserInfo userInfo, String msg) {
                SwitchLoginAccountPresenter.this.view.openRealName(userInfo);
            }

            public void finishLogin() {
                // Uses the userInfo passed to completeLogin, which by now holds the uid and token
                // from the reply.
                SwitchLoginAccountPresenter.this.view.closeLoginView(true, userInfo, "");
            }
        });
    }

    private void loginWithAccount(final UserInfo userInfo, String str) {
        // The second argument is the login type label, sent together with the stored account and
        // password.
        this.model.sendLoginRequest(userInfo.getAccount(), userInfo.getPwd(), str, new WyObserver<ResponseBody>("") {
            public void onComplete() {
                super.onComplete();
            }

            public void onError(Throwable th) {
                super.onError(th);
                SwitchLoginAccountPresenter.this.view.dismissView();
            }

            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // Checks run in order: missing body, status other than ok, missing user; each
                    // shows a message and dismisses the view, so completeLogin is reached only
                    // when all three pass.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody == null) {
                        SwitchLoginAccountPresenter.this.view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        SwitchLoginAccountPresenter.this.view.dismissView();
                    } else if (!resultLoginBody.getStatus().equals("ok")) {
                        SwitchLoginAccountPresenter.this.view.showMsg(resultLoginBody.getErrmsg());
                        SwitchLoginAccountPresenter.this.view.dismissView();
                        LogUtils.log(resultLoginBody.getErrmsg());
                    } else if (resultLoginBody.getUser() == null) {
                        SwitchLoginAccountPresenter.this.view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                        SwitchLoginAccountPresenter.this.view.dismissView();
                    } else {
                        // Copies the server's id and token into the selected account and blanks
                        // its phone before completeLogin saves it.
                        userInfo.setUid(resultLoginBody.getUser().getId());
                        userInfo.setToken(resultLoginBody.getUser().getToken());
                        userInfo.setPhone("");
                        SwitchLoginAccountPresenter.this.completeLogin(userInfo, resultLoginBody);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SwitchLoginAccountPresenter.this.view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    SwitchLoginAccountPresenter.this.view.dismissView();
                }
            }

            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    @Override
    public void selectAccount(UserInfo userInfo) {
        // Stores the picked account through CommonUtils before the request is sent; the login type
        // comes from a string resource.
        CommonUtils.saveUserInfo(null, userInfo);
        loginWithAccount(userInfo, CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_wk_account", "string")));
    }

    @Override
    public void removeAccount(String str) {
        this.model.deleteAccount(str);
    }

    @Override
    public void start() {
    }

    @Override
    public void onLoginClicked() {
        // Shows the accounts currently held by the store; nothing is cached in the presenter.
        this.view.showAccounts(this.model.loadAccounts());
    }
}
