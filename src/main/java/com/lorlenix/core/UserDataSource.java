package com.lorlenix.core;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;

import java.util.List;

/**
 * 用户数据源。
 */
public interface UserDataSource {
    /**
     * 保存用户信息。
     */
    void saveUserInfo(UserInfo userInfo);

    /**
     * 获取已保存的所有用户。
     */
    java.util.List<UserInfo> getSavedUsers();

    /**
     * 设置 token。
     */
    void setToken(String token);

    /**
     * 发起请求，结果通过 observer 回调。
     *
     * @param observer 响应回调
     */
    void postUserInfo(String token, String userId, String phone, Observer<ResponseBody> observer);
}
