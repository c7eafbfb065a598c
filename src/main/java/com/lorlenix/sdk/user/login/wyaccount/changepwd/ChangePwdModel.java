package com.lorlenix.sdk.user.login.wyaccount.changepwd;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.core.BaseApi;
import com.lorlenix.core.ChangePwdRemote;
import com.lorlenix.core.RequestBuilder;

/**
 * Sends the already-encrypted old and new passwords through BaseApi; the observer receives the
 * raw response.
 */
public class ChangePwdModel implements ChangePwdRemote {


    @Override
    public void changePassword(String oldPassword, String newPassword, Observer<ResponseBody> observer) {
        BaseApi.getInstance().sendChangePassword(
                RequestBuilder.getInstance().changePassword(oldPassword,newPassword), observer);
    }
}
