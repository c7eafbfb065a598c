/*
 * Implements the login model by handing account storage to AccountDao and the network login call
 * to ApiClient. Both saved-account queries read the same account cursor: isAccountEmpty only
 * counts its rows, while getSavedAccount wraps it in an AccountCursor and turns the first row into
 * a UserInfo.
 */
package com.lorlenix.sdk.user.login;

import android.database.Cursor;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.account.AccountCursor;
import com.lorlenix.sdk.account.AccountDao;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.utils.ApiClient;
import com.lorlenix.sdk.utils.RequestBuilder;

public class LoginModelImpl implements LoginModel {

    @Override
    public void saveAccount(UserInfo info) {
        AccountDao.saveAccount(info.getUid(), info.getAccount(), info.getPwd(), info.getToken(), info.getLoginType(), info.getPhone());
    }

    @Override
    public void requestLogin(String phone, String pwd, String loginType, Observer<ResponseBody> observer) {
        // Only phone, password and login type are filled in; every other request field is an empty
        // string and the last is null, and the response goes straight to the caller's observer.
        ApiClient.getInstance().login(RequestBuilder.getInstance().loginRequest("", "", phone, pwd, loginType,"", "", "", "", "", null), loginType, observer);
    }

    @Override
    public boolean isAccountEmpty() {
        Cursor cursor1 = AccountDao.getAccounts();
        int count = cursor1.getCount();
        cursor1.close();
        if (count > 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public UserInfo getSavedAccount() {
        Cursor cursor = AccountDao.getAccounts();
        AccountCursor accountCursor = new AccountCursor(cursor);
        UserInfo info = null;
        // With no rows the result is null; with several, only the first row the DAO returns is
        // used.
        if (accountCursor.getCount() > 0) {
            accountCursor.moveToFirst();
            info = accountCursor.getUserInfo();
        }
        accountCursor.close();
        return info;
    }
}
