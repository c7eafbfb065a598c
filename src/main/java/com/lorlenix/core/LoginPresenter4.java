package com.lorlenix.core;

/**
 * Actions of the recover-password screen.
 */
public interface LoginPresenter4 {
    void requestSmsCode();

    void submit();
}
