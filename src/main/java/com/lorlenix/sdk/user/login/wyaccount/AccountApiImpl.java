/*
 * Implements AccountApi by delegating to core helpers. forwardLogin only writes to the local
 * account store. login and register build a request through the RequestBuilder singleton and hand
 * it, with the caller's Observer, to the BaseApi singleton, so results arrive through that
 * Observer.
 */
package com.lorlenix.sdk.user.login.wyaccount;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.core.AccountDao;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.BaseApi;
import com.lorlenix.core.RequestBuilder;

public class AccountApiImpl implements AccountApi {
    @Override // com.lorlenix.sdk.user.login.wyaccount.AccountApi
    public void forwardLogin(String account, String password, String nickname, String headimg, String time, String token) {
        // No network call is made; the six values go straight to AccountDao as one
        // insert-or-update.
        AccountDao.insertOrUpdateAccount(account, password, nickname, headimg, time, token);
    }

    @Override // com.lorlenix.sdk.user.login.wyaccount.AccountApi
    public void login(String account, String password, Observer<ResponseBody> observer) {
        // The wy_login_type_wk_account string is looked up twice: once as a request field and once
        // as the type argument to BaseApi. Every other builder field is empty or null.
        BaseApi.getInstance().login(RequestBuilder.getInstance().login("", "", account, password,
                AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_wk_account", "string")), "", "", "", "", "", null),
                AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_wk_account", "string")), observer);
    }

    @Override // com.lorlenix.sdk.user.login.wyaccount.AccountApi
    public void register(String account, String password, Observer<ResponseBody> observer) {
        BaseApi.getInstance().register(RequestBuilder.getInstance().register(account, password), observer);
    }
}
