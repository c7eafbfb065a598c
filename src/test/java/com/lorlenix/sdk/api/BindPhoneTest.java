/*
 * Covers phone binding, both when a login reply asks for it and when it is opened directly, by
 * typing and tapping in the SDK's dialogs through GameHarness helpers. GameServer is told to ask
 * for a phone, and in one case also a real name, on the next login. It hands out the SMS code that
 * the test then types. The first test also walks the input checks: no phone, no code and a wrong
 * code, none of which answer the login listener.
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

import android.app.Activity;

import com.lorlenix.sdk.api.GameHarness.Answer;
import com.lorlenix.sdk.api.info.WyUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    /** Phone, SMS code and finish on the bind screen. */
    static void bind(String phone) {
        enter("wy_phone_num_et", phone);
        tap("wy_get_verification_code_btn");
        // The code exists only once the server has received the request, so the test waits for it
        // before typing it.
        idleUntil(() -> server.lastSmsCode(phone) != null);
        enter("wy_verification_code_et", server.lastSmsCode(phone));
        tap("wy_finish_btn");
        // Waiting for the success toast means callers go on only after the bind has been answered.
        idleUntil(() -> string("wy_bind_phone_success").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginReplyAskingForPhoneOpensAskAndBindScreens() {
        Activity activity = GameHarness.initGame();
        GameHarness.loginVisitor(activity);
        // The second argument marks the ask as compulsory; with false the ask screen offers a bind
        // button, unlike the compulsory test below, which lands straight on the phone field.
        server.askOnNextLogin("mobile", false);
        Answer<WyUserInfo> login = new Answer<>();
        WySDK.login(activity, login);

        tap("wy_bind_phone_btn");
        tap("wy_get_verification_code_btn");
        // Asking for a code with an empty phone field is stopped with a toast.
        assertEquals(string("wy_input_correct_phone_number"), ShadowToast.getTextOfLatestToast());
        enter("wy_phone_num_et", "13800000001");
        tap("wy_finish_btn");
        assertEquals(string("wy_input_verification_code"), ShadowToast.getTextOfLatestToast());
        tap("wy_get_verification_code_btn");
        idleUntil(() -> server.lastSmsCode("13800000001") != null);
        String code = server.lastSmsCode("13800000001");
        // Picks whichever of two codes differs from the real one, so the wrong-code path is always
        // taken.
        enter("wy_verification_code_et", code.equals("111111") ? "222222" : "111111");
        tap("wy_finish_btn");
        idleUntil(() -> "wrong or expired SMS code".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the login listener unanswered and the bind screen open for another
        // try.
        assertFalse(login.answered());

        enter("wy_verification_code_et", code);
        tap("wy_finish_btn");
        idleUntil(login::answered);
        // The failure text is the assertion message, so a failed login shows its reason.
        assertNotNull(login.fail, login.success);
        assertEquals(string("wy_bind_phone_success"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compulsoryBindOpensBindScreenThenRealName() {
        Activity activity = GameHarness.initGame();
        GameHarness.loginVisitor(activity);
        server.askOnNextLogin("mobile", true);
        server.askOnNextLogin("real_name", false);
        Answer<WyUserInfo> login = new Answer<>();
        WySDK.login(activity, login);

        idleUntil(() -> dialogView("wy_phone_num_et") != null);
        // A compulsory bind shows no close icon, so the phone step cannot be skipped.
        assertNull("no way out of a compulsory bind", dialogView("wy_close_bing_phone_iv"));
        bind("13800000002");
        // The real-name ask follows the bind; closing it lets the login answer.
        tap("wy_close_real_name_btn");
        idleUntil(login::answered);
        assertNotNull(login.fail, login.success);
    }

    @Test
    public void typeThreeOpensBindPhoneDirectly() {
        Activity activity = GameHarness.initGame();
        GameHarness.loginVisitor(activity);
        // Opens the bind screen from WyMiddle with no login reply asking for it.
        WyMiddle.showBindMobileFragment(false);
        bind("13800000003");
        // The dialog holding the phone field closes after a successful bind.
        idleUntil(() -> dialogView("wy_phone_num_et") == null);
    }
}
