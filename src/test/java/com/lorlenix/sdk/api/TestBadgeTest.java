/*
 * Checks when the test-environment badge, a dialog fragment tagged TestDialogFrame, is present:
 * only after a login whose init from the harness server reports run_env "test", and not after
 * quick taps or a logout. The main looper is moved by fixed durations so the test can drive the
 * badge's uptime-based tap count.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The test-environment badge after a login whose init reported run_env "test". */
@RunWith(RobolectricTestRunner.class)
public class TestBadgeTest {

    @Test
    public void badgeShowsAfterLoginInTheTestEnvironmentAndQuickTapsHideIt() {
        // The environment arrives with init, so it is set on the server before initGame.
        GameHarness.startServer().runEnv("test");
        Activity game = GameHarness.initGame();
        assertEquals("test", WySDK.getSdkEnv());
        assertNull(badge(game));
        GameHarness.loginVisitor(game);

        DialogFragment badge = badge(game);
        assertNotNull(badge);
        TextView text = badge.getDialog().findViewById(AppUtils.getResourceId("wy_test_env_tv", "id"));
        assertEquals("测试环境", text.getText().toString());

        // The badge counts the taps of the last two seconds of uptime; a device has been up longer.
        View label = badge.getDialog().findViewById(AppUtils.getResourceId("wy_test_env_ll", "id"));
        idleFor(5);
        label.performClick();
        // Three seconds move the single tap outside the two-second window before the burst of
        // taps.
        idleFor(3);
        assertNotNull("a single tap leaves it", badge(game));
        // Five taps at one clock time all fall inside the window.
        for (int i = 0; i < 5; i++) {
            label.performClick();
        }
        idleFor(3);
        assertNull(badge(game));
    }

    @Test
    public void noBadgeOutsideTheTestEnvironmentAndNoneAfterLogout() {
        GameHarness.startServer().runEnv("test");
        Activity game = GameHarness.initGame();
        GameHarness.loginVisitor(game);
        assertNotNull(badge(game));
        WySDK.logout(game);
        // Zero seconds runs the pending main-looper work without moving the clock.
        idleFor(0);
        assertNull(badge(game));

        GameHarness.server.runEnv("production");
        // The game is set up again so that init reads the changed run_env.
        game = GameHarness.initGame();
        GameHarness.loginVisitor(game);
        assertEquals("production", WySDK.getSdkEnv());
        assertNull(badge(game));
    }

    private static DialogFragment badge(Activity game) {
        idleFor(0);
        return (DialogFragment) game.getFragmentManager().findFragmentByTag("TestDialogFrame");
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
