/*
 * Implements AccountStore with AccountDao for local storage and ApiClient for the login call;
 * nothing is cached, so each load reads the store again.
 */
package com.lorlenix.sdk.user.login.second.select;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.account.AccountCursor;
import com.lorlenix.sdk.account.AccountDao;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.utils.ApiClient;
import com.lorlenix.sdk.utils.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class AccountStoreImpl implements AccountStore {
    @Override
    public void saveAccount(UserInfo userInfo) {
        // Stores uid, account, pwd, token, login type and phone; no other UserInfo fields are
        // saved.
        AccountDao.saveAccount(userInfo.getUid(), userInfo.getAccount(), userInfo.getPwd(),
                userInfo.getToken(), userInfo.getLoginType(), userInfo.getPhone());
    }

    @Override
    public void deleteAccount(String uid) {
        // Deletes rows by uid, passing the value as a bound ? parameter rather than building it
        // into the selection text.
        AccountDao.deleteAccount("uid = ?", new String[]{uid});
    }

    @Override
    public void sendLoginRequest(String account, String password, String loginType, Observer<ResponseBody> observer) {
        // Only account, password and loginType are filled in; all other request fields are blank,
        // the last is null, and loginType is also passed to login on its own.
        ApiClient.getInstance().login(RequestBuilder.getInstance().loginRequest(
                "",
                "", account, password, loginType,
                "", "", "", "", "", null), loginType, observer);
    }

    @Override
    public List<UserInfo> loadAccounts() {
        // Walks the cursor from its first row to past the last; an empty store gives an empty
        // list, and finally closes the cursor even if reading a row throws.
        ArrayList<UserInfo> result = new ArrayList<>();
        AccountCursor cursor = new AccountCursor(AccountDao.getAccounts());
        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                result.add(cursor.getUserInfo());
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
