package com.lorlenix.sdk.user.login.wyaccount.changepwd;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.utils.ApiClient;
import com.lorlenix.sdk.utils.RequestBuilder;

/**
 * Sends the already-encrypted old and new passwords through ApiClient; the observer receives the
 * raw response.
 */
public class ChangePwdModel implements ChangePwdModelContract {


    @Override
    public void requestChangePassword(String oldPassword, String newPassword, Observer<ResponseBody> observer) {
        ApiClient.getInstance().changePassword(
                RequestBuilder.getInstance().changePwdRequest(oldPassword,newPassword), observer);
    }
}
