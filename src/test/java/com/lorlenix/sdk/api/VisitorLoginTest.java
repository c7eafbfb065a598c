/*
 * Runs the visitor sign-up flow end to end under Robolectric. The first login screen's visitor
 * button opens VisitorRegisterFragment, which fills in a generated account and password, shows the
 * saved-to-gallery tip and a countdown, and then logs in by itself once the countdown has run. The
 * test then logs in silently as a visitor and expects the same uid, so the account made on screen
 * is the one kept and reused.
 */
package com.lorlenix.sdk.api;

import static com.lorlenix.sdk.api.GameHarness.idleUntil;
import static com.lorlenix.sdk.api.GameHarness.string;
import static com.lorlenix.sdk.api.GameHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.sdk.api.GameHarness.Answer;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.user.login.visitor.VisitorRegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VisitorLoginTest {

    @Test
    public void visitorScreenThenSilentVisitorLoginWithTheSameAccount() {
        Activity activity = GameHarness.initGame();
        Answer<WyUserInfo> login = new Answer<>();
        view(GameHarness.firstLoginScreen(activity, login), "wy_visitor_login_btn").performClick();
        VisitorRegisterFragment screen = GameHarness.awaitLoginStep(VisitorRegisterFragment.class);
        TextView account = view(screen, "xx_account_tv");
        // The account text may be filled in only after the screen is shown, so the looper runs
        // until it is non-empty before the password is checked.
        idleUntil(() -> account.length() > 0);
        assertFalse(((TextView) view(screen, "wy_pwd_tv")).getText().toString().isEmpty());
        // The account and password were saved as a picture to the gallery (no permission from Android Q on).
        TextView tips = view(screen, "wy_tips_tv");
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(string("wy_account_info_saved"), tips.getText().toString());
        // The countdown label is the wy_entering_game format filled with "2". Login must not have
        // answered while the countdown is still showing.
        assertEquals(AppUtils.getAppContext().getString(AppUtils.getResourceId("wy_entering_game", "string"), "2"),
                ((TextView) view(screen, "wy_count_down_tv")).getText().toString());
        assertFalse(login.answered());

        // Moving the main looper's clock on by three seconds lets the countdown pass, which sets
        // off the login that the next line waits for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(login::answered);
        // The failure text is used as the assertion message, so a failed login reports its reason
        // instead of a bare null.
        assertNotNull(login.fail, login.success);

        WyUserInfo silent = GameHarness.loginVisitor(activity);
        assertEquals(login.success.getUid(), silent.getUid());
    }
}
