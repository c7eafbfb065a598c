/*
 * Covers real-name verification in three ways. The first is the real-name screen opened by
 * WySDK.realName, with its local format checks. The second is a compulsory screen that opens when
 * the test server marks the next login as needing real name; the login is held until it passes.
 * The third is reportRealNameInfo, which sends the details with no screen and needs a logged-in
 * player.
 */
package com.lorlenix.sdk.api;

import static com.lorlenix.sdk.api.GameHarness.dialogView;
import static com.lorlenix.sdk.api.GameHarness.enter;
import static com.lorlenix.sdk.api.GameHarness.idleUntil;
import static com.lorlenix.sdk.api.GameHarness.string;
import static com.lorlenix.sdk.api.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.lorlenix.sdk.api.GameHarness.Answer;
import com.lorlenix.sdk.api.info.RealNameInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    private static final String ID_NUMBER = "11010519491231002X";

    @Test
    public void realNameScreenChecksInputAndAnswersTheListener() {
        Activity activity = GameHarness.initGame();
        GameHarness.loginVisitor(activity);
        Answer<RealNameInfo> answer = new Answer<>();
        WySDK.realName(answer);

        // With the fields empty, submit is refused locally with the identification toast.
        tap("wy_finish_btn");
        assertEquals(string("wy_input_correct_identification_info"), ShadowToast.getTextOfLatestToast());
        enter("wy_real_name_et", "张三");
        // A 13-character ID fails the local format check, so no request is made and the listener
        // is not answered.
        enter("wy_real_id_card_et", "1101051949123");
        tap("wy_finish_btn");
        assertEquals(string("wy_input_correct_identification_info"), ShadowToast.getTextOfLatestToast());
        assertFalse(answer.answered());

        enter("wy_real_id_card_et", ID_NUMBER);
        tap("wy_finish_btn");
        // On success the listener gets back the entered name and ID number, and the screen closes.
        idleUntil(answer::answered);
        assertEquals("张三", answer.success.getRealName());
        assertEquals(ID_NUMBER, answer.success.getIdNumber());
        assertNull(dialogView("wy_real_name_et"));
    }

    @Test
    public void loginReplyAskingForRealNameOpensTheScreen() {
        Activity activity = GameHarness.initGame();
        GameHarness.loginVisitor(activity);
        // The flag is set before login so the login reply itself asks for real name.
        GameHarness.server.askOnNextLogin("real_name", true);
        Answer<WyUserInfo> login = new Answer<>();
        WySDK.login(activity, login);

        idleUntil(() -> dialogView("wy_real_name_et") != null);
        // A compulsory check offers no close button, so the player must pass it to finish login.
        assertNull("no way out of a compulsory check", dialogView("wy_close_real_name_btn"));
        enter("wy_real_name_et", "张三");
        // Passes the screen's format check; the server refuses it.
        enter("wy_real_id_card_et", "110105491231002");
        tap("wy_finish_btn");
        idleUntil(() -> "invalid ID number".equals(ShadowToast.getTextOfLatestToast()));
        // The server refusal keeps the login pending, and the listener is answered only after a
        // valid ID is accepted.
        assertFalse(login.answered());

        enter("wy_real_id_card_et", ID_NUMBER);
        tap("wy_finish_btn");
        idleUntil(login::answered);
        assertNotNull(login.fail, login.success);
    }

    @Test
    public void reportRealNameInfoWithoutScreen() {
        Activity activity = GameHarness.initGame();
        Answer<String> early = new Answer<>();
        // Before login, the report fails at once with the login-first string.
        WySDK.reportRealNameInfo("张三", ID_NUMBER, early);
        assertEquals(string("wy_please_login_first"), early.fail);

        GameHarness.loginVisitor(activity);
        Answer<String> report = new Answer<>();
        WySDK.reportRealNameInfo("张三", ID_NUMBER, report);
        idleUntil(report::answered);
        // The fail text is the assertion message, so a server error shows up when the "ok" check
        // fails.
        assertEquals(report.fail, "ok", report.success);

        Answer<String> bad = new Answer<>();
        // This 18-digit number is sent to the server and refused there.
        WySDK.reportRealNameInfo("张三", "110105194912310021", bad);
        idleUntil(bad::answered);
        assertEquals("invalid ID number", bad.fail);
    }
}
