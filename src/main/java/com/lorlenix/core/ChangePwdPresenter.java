/*
 * Runs the change-password flow for a view that supplies both passwords and shows every outcome.
 * changePassword checks both lengths locally, encodes both passwords and sends them through the
 * repository. The anonymous observer's onNext reads the reply: on "ok" it saves the new password,
 * reports success and fires the global logout listener; otherwise it shows a message.
 */
package com.lorlenix.core;

import com.lorlenix.io.reactivex.annotations.NonNull;
import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;
import com.lorlenix.sdk.net.result.ResultChangePwd.ResultChangePwdBody;

public class ChangePwdPresenter implements ChangePwdContract{
    private PwdChangeView pwdView;
    private ChangePwdRemote pwdRepository;

    public ChangePwdPresenter(PwdChangeView view, ChangePwdRemote repository) {
        pwdView = view;
        pwdRepository = repository;

        // Registering here lets the view call changePassword as soon as the presenter has been
        // built.
        pwdView.setPresenter(this);
    }
    @Override
    public void changePassword() {
        final String oldPwd = pwdView.getOldPassword();
        final String newPwd = pwdView.getNewPassword();
        // The minimum comes from the integer resource wy_pwd_min_length. If it is 6, a new
        // password "abc12" (5 chars) stops here with no network call.
        if (newPwd.length() < AppUtils.getInteger(AppUtils.getResourceId("wy_pwd_min_length", "integer")) || oldPwd.length() < AppUtils.getInteger(AppUtils.getResourceId("wy_pwd_min_length", "integer"))) {
            pwdView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_pwd_length","string")));
            return;
        }

        final String encodeOldPwd = PasswordEncoder.encode(oldPwd);
        final String encodeNewPwd = PasswordEncoder.encode(newPwd);

        pwdRepository.changePassword(encodeOldPwd, encodeNewPwd, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull  Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultChangePwdBody resultChangePwdBody=getBody(ResultChangePwdBody.class);
                    if (resultChangePwdBody != null){
                        if (resultChangePwdBody.getStatus().equals("ok")){
                            // The encoded value is stored, not the plain text, and it is stored
                            // before the view hears of success.
                            AccountDao.updatePassword(SdkConfig.pwdStorageKey, encodeNewPwd);
                            pwdView.onChangeResult(true);
                            SwitchAccountListener switchAccountListener = WySDK.sSwitchAccountListener;
                            if (switchAccountListener != null){
                                switchAccountListener.onLogout();
                            }
                        }else {
                            FileLogger.errorLong(resultChangePwdBody.getErrmsg());
                            pwdView.showMsg(resultChangePwdBody.getErrmsg());
                        }
                    }else {
                        pwdView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_recover_pwd_fail","string"))+",msg:resultChangePwdBody is null");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    pwdView.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_recover_pwd_fail","string"))+",msg:"+e);
                    FileLogger.errorLong("Exception:"+e);
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }
        });
    }
}
