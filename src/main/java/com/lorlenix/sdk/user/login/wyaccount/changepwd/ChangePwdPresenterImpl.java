/*
 * Checks the entered passwords, encrypts them, sends them through the model, and then reports the
 * server's answer to the view. The constructor registers itself on the view, so creating the
 * object is enough to wire the pair together. On an "ok" status, the stored password for
 * SdkConfig.userToken is replaced by the encrypted new one. Only after that is the view told of
 * success and any switch-account listener told of logout.
 */
package com.lorlenix.sdk.user.login.wyaccount.changepwd;

import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.account.AccountDao;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.net.result.ResultChangePwd.ResultChangePwdBody;
import com.lorlenix.sdk.utils.CommonUtils;
import com.lorlenix.sdk.utils.CryptUtils;
import com.lorlenix.sdk.utils.LogUtils;

public class ChangePwdPresenterImpl implements ChangePwdPresenter {

    private ChangePwdView view;
    private ChangePwdModelContract model;

    public ChangePwdPresenterImpl(ChangePwdView view, ChangePwdModelContract model) {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
    }

    @Override
    public void changePassword() {
        String oldPassword = view.getOldPassword();
        String password = view.getNewPassword();
        // Both values must reach the minimum length from the integer resource wy_pwd_min_length.
        // For example, with a minimum of 6, a new password of 5 characters shows the length
        // message and no request is sent.
        if (password.length() < CommonUtils.getInteger(CommonUtils.getIdentifier("wy_pwd_min_length", "integer")) || oldPassword.length() < CommonUtils.getInteger(CommonUtils.getIdentifier("wy_pwd_min_length", "integer"))) {
            view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_pwd_length", "string")));
            return;
        }
        // The encrypted forms are what the model sends, and the encrypted new password is also
        // what AccountDao stores on success.
        String encodeOldPwd = CryptUtils.encrypt(oldPassword);
        String encodeNewPwd = CryptUtils.encrypt(password);

        model.requestChangePassword(encodeOldPwd, encodeNewPwd, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody body) {
                super.onNext(body);
                try {
                    ResultChangePwdBody resultChangePwdBody = getBody(ResultChangePwdBody.class);
                    if (resultChangePwdBody != null) {
                        // A null status throws here, and the catch below turns it into the failure
                        // message.
                        if (resultChangePwdBody.getStatus().equals("ok")) {
                            //更新账号密码
                            AccountDao.updatePassword(SdkConfig.userToken, encodeNewPwd);
                            // The view hears of success before the optional switch-account
                            // listener receives onLogout.
                            view.onChangeResult(true);
                            if (WySDK.sSwitchAccountListener != null) {
                                WySDK.sSwitchAccountListener.onLogout();
                            }
                        } else {
                            LogUtils.logError(resultChangePwdBody.getErrmsg());
                            view.showMsg(resultChangePwdBody.getErrmsg());
                        }
                    } else {
                        // A reply that yields no result object shows the generic failure text with
                        // a marker naming the null result.
                        view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_recover_pwd_fail", "string")) + ",msg:resultChangePwdBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception ends with the failure text plus the exception's string, and is
                    // also logged as an error.
                    view.showMsg(CommonUtils.getText(CommonUtils.getIdentifier("wy_recover_pwd_fail", "string")) + ",msg:" + e);
                    LogUtils.logError("Exception:" + e);
                }
            }

        });


    }

    /**
     * Nothing happens on start; work begins only when changePassword is called.
     */
    @Override
    public void start() {

    }
}
