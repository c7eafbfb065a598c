/*
 * Login flow callbacks, adding failure and cancel events to Startable.
 */
package com.lorlenix.core;

/**
 * 登录流程监听接口，支持取消与失败回调。
 */
public interface LoginListener extends Startable {
    void onLoginFailed(String code, String msg);

    void onLoginCancel();
}
