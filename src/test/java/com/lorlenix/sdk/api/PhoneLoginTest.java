/*
 * Runs phone login against a test server with one-click and image codes turned off. The test tries
 * local checks on the phone number and sees the 60-second resend countdown. It shows that a wrong
 * SMS code is refused without answering the listener. Last, it logs in with the real code, which
 * is then used up, and the login dialog closes.
 */
package com.lorlenix.sdk.api;

import static com.lorlenix.sdk.api.GameHarness.idleUntil;
import static com.lorlenix.sdk.api.GameHarness.string;
import static com.lorlenix.sdk.api.GameHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorlenix.sdk.api.GameHarness.Answer;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.user.login.LoginViewDialogFrame;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.phone.PhoneLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private static final String PHONE = "13800138000";

    @Test
    public void phoneNumberThenSmsCodeThenLogin() {
        GameHarness.startServer().offerOneClick(false, false);
        Activity activity = GameHarness.initGame();
        Answer<WyUserInfo> login = new Answer<>();
        FirstLoginFragment first = GameHarness.firstLoginScreen(activity, login);
        // One-click login not configured at init: its button stays hidden.
        assertEquals(View.GONE, view(first, "wy_fast_login_btn").getVisibility());
        view(first, "wy_phone_login_btn").performClick();
        PhoneLoginFragment screen = GameHarness.awaitLoginStep(PhoneLoginFragment.class);
        EditText phone = view(screen, "wy_phone_num_et");
        EditText code = view(screen, "wy_verification_code_et");
        Button getCode = view(screen, "wy_get_verification_code_btn");
        View loginButton = view(screen, "wy_login_btn");
        // Without the image-code requirement, the image-code row stays hidden.
        assertEquals(View.GONE, view(screen, "wy_enter_image_verification_code_ll").getVisibility());

        // An empty phone number is refused locally before any request.
        loginButton.performClick();
        assertEquals(string("wy_input_correct_phone_number"), ShadowToast.getTextOfLatestToast());
        // The reset is needed because the next check expects the same toast text, so an old toast
        // would otherwise pass it.
        ShadowToast.reset();
        // Ten digits are too short, and the get-code button refuses them locally.
        phone.setText("1380013800");
        getCode.performClick();
        assertEquals(string("wy_input_correct_phone_number"), ShadowToast.getTextOfLatestToast());

        phone.setText(PHONE);
        getCode.performClick();
        idleUntil(() -> string("wy_sms_code_send").equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(GameHarness.server.lastSmsCode(PHONE));
        assertFalse(getCode.isEnabled());
        // The countdown may already have ticked once, so either 60 or 59 is accepted.
        assertTrue(getCode.getText().toString().matches("60|59"));

        // A wrong code is refused by the server, and the listener stays unanswered.
        code.setText("000000");
        loginButton.performClick();
        idleUntil(() -> "wrong or expired SMS code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.answered());

        // Idling the main looper for 60 seconds runs the countdown to its end, which enables the
        // button again and shows the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals(string("wy_re_send_verification_code"), getCode.getText().toString());

        // The code from the earlier request is still valid after the countdown, so it logs in.
        code.setText(GameHarness.server.lastSmsCode(PHONE));
        loginButton.performClick();
        idleUntil(login::answered);
        assertNotNull(login.fail, login.success);
        // The server drops the SMS code once it is used, and the login dialog closes.
        assertNull(GameHarness.server.lastSmsCode(PHONE));
        assertFalse(LoginViewDialogFrame.isShowing);
    }
}
