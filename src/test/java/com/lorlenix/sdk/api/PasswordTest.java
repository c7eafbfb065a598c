/*
 * Walks one account through its full password lifecycle using the shared GameHarness helpers. The
 * account is registered and bound to a phone. On the account login screen the test tries the
 * customer-service links and the hidden check-info screen. It then resets the password by SMS and
 * proves that only the new password logs in. Last, it changes the password and sees the SDK log
 * the player out. Each step depends on the account, phone and password left by the step before, so
 * the order cannot be changed.
 */
package com.lorlenix.sdk.api;

import static com.lorlenix.sdk.api.GameHarness.dialogView;
import static com.lorlenix.sdk.api.GameHarness.enter;
import static com.lorlenix.sdk.api.GameHarness.idleUntil;
import static com.lorlenix.sdk.api.GameHarness.server;
import static com.lorlenix.sdk.api.GameHarness.string;
import static com.lorlenix.sdk.api.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorlenix.sdk.api.GameHarness.Answer;
import com.lorlenix.sdk.api.info.WyUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private static final String PHONE = "13900000001";

    /**
     * Waits until the dialog holds a view with this id before reading it, because screens appear
     * asynchronously and reading too early would fail.
     */
    private static String text(String id) {
        idleUntil(() -> dialogView(id) != null);
        return ((TextView) dialogView(id)).getText().toString();
    }

    /**
     * Each call takes the next intent the application started, so the calls must follow the same
     * order as the taps that launched them.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Account name and password on the account screen, then the button. */
    private static void submit(String account, String password) {
        enter("wy_account_et", account);
        enter("wy_pwd_et", password);
        tap("wy_register_or_login_btn");
    }

    @Test
    public void forgotPasswordResetsBySmsAndChangePasswordLogsOut() {
        Activity activity = GameHarness.initGame();
        Answer<WyUserInfo> login = new Answer<>();
        WySDK.login(activity, login);
        // The agreement box is ticked before the account-login button, as the flow expects.
        tap("wy_agreement_cb");
        tap("wy_account_login_btn");
        // Submitting on the register screen creates player_one with secret1 and also answers the
        // first login listener.
        tap("wy_register_account_tv");
        submit("player_one", "secret1");
        idleUntil(login::answered);
        assertNotNull(login.fail, login.success);
        // The user centre's bind-phone link (type "3").
        WyMiddle.showBindMobileFragment(false);
        // Binding the phone here is what lets the forgot-password flow later find player_one by
        // this number.
        BindPhoneTest.bind(PHONE);
        // Logging out makes the second login start from the login screens instead of resuming the
        // session.
        WySDK.logout(activity);

        Answer<WyUserInfo> again = new Answer<>();
        WySDK.login(activity, again);
        tap("wy_other_login_way_iv");
        tap("wy_agreement_cb");
        tap("wy_account_login_btn");

        // Customer service: QQ chat, dial, web page; seven quick taps on the icon open the check-info screen.
        tap("wy_contact_customer_tv");
        assertTrue(text("wy_please_call_customer_q_tv").endsWith("800000000"));
        // The three customer-service taps each start one activity, which nextStarted reads in
        // order: the QQ chat scheme, a dial intent, then the service page on the test server.
        tap("wy_please_call_customer_q_tv");
        assertEquals("mqqwpa", nextStarted().getData().getScheme());
        tap("wy_please_call_customer_phone_tv");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        tap("wy_contact_customer");
        assertEquals(server.baseUrl() + "page/service", nextStarted().getDataString());
        // Moving the clock forward means the quick-tap count below starts from a clear point in
        // time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        // Six taps leave the check-info screen closed and the seventh opens it, which shows the
        // threshold is exactly seven.
        for (int i = 0; i < 6; i++) {
            tap("wy_customer_icon_iv");
        }
        assertNull(dialogView("wy_check_info_tv"));
        tap("wy_customer_icon_iv");
        // The colon in the expected text is the full-width character, so a plain colon would not
        // match.
        assertTrue(text("wy_check_info_tv").contains("server_version：1"));
        tap("wy_close_check_info_tv");
        tap("wy_back_iv");

        // Forgot password: phone, SMS code, new password.
        tap("wy_forget_pwd_tv");
        // Input is checked locally in this order: phone number first, then SMS code, then password
        // length. Each empty or short field stops the submit with its own toast.
        tap("wy_finish_btn");
        assertEquals(string("wy_input_correct_phone_number"), ShadowToast.getTextOfLatestToast());
        enter("wy_phone_num_et", PHONE);
        tap("wy_finish_btn");
        assertEquals(string("wy_input_verification_code"), ShadowToast.getTextOfLatestToast());
        tap("wy_get_verification_code_btn");
        idleUntil(() -> server.lastSmsCode(PHONE) != null);
        String code = server.lastSmsCode(PHONE);
        enter("wy_verification_code_et", code);
        enter("wy_pwd_et", "short");
        tap("wy_finish_btn");
        assertEquals(string("wy_pwd_length"), ShadowToast.getTextOfLatestToast());
        // This picks a code that is sure to differ from the real one, using 222222 when the real
        // code is 111111 and 111111 otherwise. The server therefore refuses it.
        enter("wy_verification_code_et", code.equals("111111") ? "222222" : "111111");
        enter("wy_pwd_et", "secret2");
        tap("wy_finish_btn");
        // The server refusal arrives asynchronously, so the test waits for the toast rather than
        // asserting straight away.
        idleUntil(() -> "wrong or expired SMS code".equals(ShadowToast.getTextOfLatestToast()));
        enter("wy_verification_code_et", code);
        tap("wy_finish_btn");
        idleUntil(() -> dialogView("wy_return_login_btn") != null);
        // After the reset, the result screen names the account tied to the phone, and returning to
        // login fills that account in.
        assertEquals("player_one", text("wy_account_tv"));
        tap("wy_return_login_btn");
        assertEquals("player_one", text("wy_account_et"));

        // The old password is refused, the new one logs in.
        submit("player_one", "secret1");
        // The old password is now refused by the server, and the listener must stay unanswered so
        // that only the later good login answers it.
        idleUntil(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.answered());
        submit("player_one", "secret2");
        idleUntil(again::answered);
        assertNotNull(again.fail, again.success);

        // Change password (type "2"): old and new, both at least six characters.
        Answer<Boolean> loggedOut = new Answer<>();
        // The switch-account listener is how the test sees the logout that follows a successful
        // password change.
        WySDK.setSwitchAccountListener(() -> loggedOut.onSuccess(true));
        WyMiddle.showChangePwdFragment(false);
        assertEquals("player_one", text("wy_account_tv"));
        enter("wy_old_pwd_tv", "secret2");
        // A five-character new password is refused locally before any request, just like on the
        // reset screen.
        enter("wy_new_pwd_tv", "short");
        tap("wy_finish_btn");
        assertEquals(string("wy_pwd_length"), ShadowToast.getTextOfLatestToast());
        // Both fields pass the length check here, but the server refuses the wrong old password.
        enter("wy_old_pwd_tv", "secret1");
        enter("wy_new_pwd_tv", "secret3");
        tap("wy_finish_btn");
        idleUntil(() -> "wrong old password".equals(ShadowToast.getTextOfLatestToast()));
        // Only the old-password field is fixed, so the new password sent is still secret3.
        enter("wy_old_pwd_tv", "secret2");
        tap("wy_finish_btn");
        idleUntil(loggedOut::answered);
        assertEquals(string("wy_logged_out"), ShadowToast.getTextOfLatestToast());
        // After the change the session is over and the change-password dialog is gone.
        assertFalse(WyMiddle.sIsLoginSuccess);
        assertNull(dialogView("wy_old_pwd_tv"));
    }
}
