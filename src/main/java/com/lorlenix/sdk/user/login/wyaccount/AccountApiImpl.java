package com.lorlenix.sdk.user.login.wyaccount;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.account.AccountDao;
import com.lorlenix.sdk.utils.ApiClient;
import com.lorlenix.sdk.utils.CommonUtils;
import com.lorlenix.sdk.utils.RequestBuilder;

public class AccountApiImpl implements AccountApi {
    @Override // com.lorlenix.sdk.user.login.wyaccount.AccountApi
    public void forwardLogin(String account, String password, String nickname, String headimg, String time, String token) {
        AccountDao.saveAccount(account, password, nickname, headimg, time, token);
    }

    @Override // com.lorlenix.sdk.user.login.wyaccount.AccountApi
    public void login(String account, String password, Observer<ResponseBody> observer) {
        ApiClient.getInstance().login(RequestBuilder.getInstance().loginRequest("", "", account, password,
                CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_wk_account", "string")), "", "", "", "", "", null),
                CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_wk_account", "string")), observer);
    }

    @Override // com.lorlenix.sdk.user.login.wyaccount.AccountApi
    public void register(String account, String password, Observer<ResponseBody> observer) {
        ApiClient.getInstance().register(RequestBuilder.getInstance().registerRequest(account, password), observer);
    }
}
