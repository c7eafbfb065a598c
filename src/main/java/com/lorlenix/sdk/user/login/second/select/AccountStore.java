/*
 * Storage contract for saved accounts: list, save and delete them, and send a login request whose
 * response goes to the given RxJava observer.
 */
package com.lorlenix.sdk.user.login.second.select;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;

import java.util.List;

public interface AccountStore {
    List<UserInfo> loadAccounts();

    void saveAccount(UserInfo userInfo);

    void deleteAccount(String str);

    void sendLoginRequest(String str, String str2, String str3, Observer<ResponseBody> observer);
}
