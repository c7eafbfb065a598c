/*
 * Lets tests drive the SDK's login dialog screen by screen. They read the current fragment through
 * GameHarness.loginStep and find its views by resource name. Calling openAccountScreen and then
 * submit takes a player from the first-login screen through to an account login or registration.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;

/** A player on the login dialog's screens: the step it shows, taps and typing on it. */
final class LoginScreens {

    private LoginScreens() {
    }

    /** The screen the login dialog shows, or null. */
    static Fragment step() {
        return GameHarness.loginStep();
    }

    static void await(Class<? extends Fragment> screen) {
        GameHarness.awaitLoginStep(screen);
    }

    static View view(String id) {
        return GameHarness.view(step(), id);
    }

    static void tap(String id) {
        // performClick returns false when the view has no click listener, so the assertion names
        // the id that did nothing.
        assertTrue(id, view(id).performClick());
        GameHarness.idleUntil(() -> true);
    }

    static void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** From the first-login screen: tick the agreement box, open the account screen. */
    static void openAccountScreen() {
        // Sets the box directly, unlike GameHarness.firstLoginScreen, which clicks it only when it
        // is unticked.
        await(FirstLoginFragment.class);
        ((CheckBox) view("wy_agreement_cb")).setChecked(true);
        tap("wy_account_login_btn");
        // Returns only once the account screen's view exists, so submit can find its fields.
        await(WyAccountRegisterOrLoginFragment.class);
    }

    /** On the account screen: fill in account and password and submit. */
    static void submit(String account, String password) {
        type("wy_account_et", account);
        type("wy_pwd_et", password);
        tap("wy_register_or_login_btn");
    }
}
