/*
 * Two calls a view makes here: ask for an SMS code, then submit the form.
 */
package com.lorlenix.core;

/**
 * Actions of the recover-password screen.
 */
public interface ForgetPasswordContract {
    void requestSmsCode();

    void submit();
}
