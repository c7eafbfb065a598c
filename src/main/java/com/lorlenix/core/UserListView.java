/*
 * View contract, typed on UserLoginCallback through BaseView, that receives a loaded user list,
 * single-user loads and updates, refresh requests, results and messages.
 */
package com.lorlenix.core;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseView;

import java.util.List;

public interface UserListView extends BaseView<UserLoginCallback> {
    void showMsg(String message);


    void onUsersLoaded(List<UserInfo> users);

    void onRefresh();

    void onUserUpdated(UserInfo updatedUser);

    void onUserLoaded(UserInfo currentUser);

    void onResult(boolean success, UserInfo data, String message);


}
