/*
 * Stores and reads users through an account DAO and sends login requests through a shared API
 * client. Saved users are read back by wrapping the DAO query in a cursor that turns each row into
 * a UserInfo.
 */
package com.lorlenix.core;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserStore implements UserDataSource {

    @Override
    public void setToken(String token) {
        // Removes any account whose uid equals the passed value.
        AccountDao.deleteAccount("uid = ?", new String[] {token});
    }

    @Override
    public void saveUserInfo(UserInfo info) {
        AccountDao.insertOrUpdateAccount(info.getUid(), info.getAccount(), info.getPwd(), info.getToken(), info.getLoginType(), info.getPhone());
    }


    @Override
    public void postUserInfo(String token, String phone,String loginType, Observer<ResponseBody> observer) {
        // Only token, phone and login type are filled; the other fields are empty strings or null.
        BaseApi.getInstance().login(
                RequestBuilder.getInstance().login(
                        "",
                        "",
                        token,
                        phone,
                        loginType,
                        "", "", "", "","",null),loginType,observer);
    }

    @Override
    public List<UserInfo> getSavedUsers() {
        List<UserInfo> accounts = new ArrayList<>();
        UserInfoCursor cursor = new UserInfoCursor(AccountDao.queryAccounts());
        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                accounts.add(cursor.toUserInfo());
            }
        } finally {
            // The finally block releases the cursor even if converting a row throws.
            cursor.close();
        }
        return accounts;
    }
}
