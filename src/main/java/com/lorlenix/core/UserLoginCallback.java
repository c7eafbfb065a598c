package com.lorlenix.core;

import com.lorlenix.sdk.api.info.UserInfo;

/**
 * 用户登录回调接口。
 */
public interface UserLoginCallback extends Startable {
    /**
     * 返回用户信息。
     *
     * @param userInfo 用户信息
     */
    void onUserInfo(UserInfo userInfo);

    /**
     * 获取到 token。
     *
     * @param token token字符串
     */
    void onTokenReceived(String token);

    /**
     * 完成。
     */
    void onFinish();
}
