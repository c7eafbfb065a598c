/*
 * The single action the change-password view asks its presenter to run.
 */
package com.lorlenix.core;

/**
 * Action of the change-password screen.
 */
public interface ChangePwdContract {
    void changePassword();
}
