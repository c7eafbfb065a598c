package com.lorlenix.sdk.api;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorlenix.core.AppUtils;
import com.lorlenix.sdk.user.login.LoginViewDialogFrame;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;

/** A player on the login dialog's screens: the step it shows, taps and typing on it. */
final class LoginScreens {

    private LoginScreens() {
    }

    /** The screen the login dialog (opened for login "0" or switch account "1") shows, or null. */
    static Fragment step(Activity activity) {
        for (String tag : new String[] {"0", "1"}) {
            Fragment frame = activity.getFragmentManager().findFragmentByTag(tag);
            if (frame instanceof LoginViewDialogFrame && frame.isAdded()) {
                return frame.getChildFragmentManager().findFragmentById(AppUtils.getResourceId("wy_base_fragment", "id"));
            }
        }
        return null;
    }

    static void await(Activity activity, Class<? extends Fragment> screen) {
        GameHarness.idleUntil(() -> screen.isInstance(step(activity)) && step(activity).getView() != null);
    }

    static View view(Activity activity, String id) {
        return step(activity).getView().findViewById(AppUtils.getResourceId(id, "id"));
    }

    static void tap(Activity activity, String id) {
        assertTrue(id, view(activity, id).performClick());
        GameHarness.idleUntil(() -> true);
    }

    static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /** From the first-login screen: tick the agreement box, open the account screen. */
    static void openAccountScreen(Activity activity) {
        await(activity, FirstLoginFragment.class);
        ((CheckBox) view(activity, "wy_agreement_cb")).setChecked(true);
        tap(activity, "wy_account_login_btn");
        await(activity, WyAccountRegisterOrLoginFragment.class);
    }

    /** On the account screen: fill in account and password and submit. */
    static void submit(Activity activity, String account, String password) {
        type(activity, "wy_account_et", account);
        type(activity, "wy_pwd_et", password);
        tap(activity, "wy_register_or_login_btn");
    }
}
