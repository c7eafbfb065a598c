/*
 * AccountStore backed by AccountDao: saves a user's fields, reports whether any account row
 * exists, loads the first stored row as a UserInfo, and forwards login requests to BaseApi. Every
 * cursor opened here is closed before the method returns.
 */
package com.lorlenix.core;

import android.database.Cursor;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;

public class LocalUserRepository implements AccountStore {
    @Override
    public void saveUser(UserInfo userInfo) {
        // Passes uid, account, password, token, login type and phone to insertOrUpdateAccount, so
        // saving an existing user updates the stored row.
        AccountDao.insertOrUpdateAccount(userInfo.getUid(), userInfo.getAccount(), userInfo.getPwd(), userInfo.getToken(), userInfo.getLoginType(), userInfo.getPhone());
    }

    @Override
    public void sendAccountRequest(String account, String password, String loginType, Observer<ResponseBody> responseObserver) {
        // Only account, password and login type are filled in; the other request fields are empty
        // strings or null. The login type is passed both inside the request and alongside it.
        BaseApi.getInstance().login(RequestBuilder.getInstance().login("", "", account, password, loginType, "", "", "", "", "", null), loginType, responseObserver);
    }

    @Override
    public boolean isLocalEmpty() {
        Cursor cursor = AccountDao.queryAccounts();
        int count = cursor.getCount();
        cursor.close();
        // A count of zero or less means empty; the count is read before close because the cursor
        // is unusable afterwards.
        return count <= 0;
    }

    @Override
    public UserInfo loadUser() {
        UserInfoCursor userInfoCursor = new UserInfoCursor(AccountDao.queryAccounts());
        UserInfo userInfo = null;
        if (userInfoCursor.getCount() > 0) {
            userInfoCursor.moveToFirst();
            userInfo = userInfoCursor.getUserInfo();
        }
        userInfoCursor.close();
        return userInfo;
    }

}
