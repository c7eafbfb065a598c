/*
 * The presenter side of the account form; isLogin selects login rather than register.
 */
package com.lorlenix.core;

/**
 * Actions of the account form: checkInput validates, performLogin logs in or registers.
 */
public interface AccountFormContract {
    void checkInput();

    void performLogin(boolean isLogin);
}
