/*
 * Checks WySDK.showPrivacyPolicy. A refusal fails the listener and finishes the agreement
 * activity. An acceptance succeeds, and it is remembered, so the next first-run call answers at
 * once without opening a screen. The isOpen false form always shows the screen, where Back counts
 * as a refusal. Buttons are found by their visible text because the test does not use view ids
 * here.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorlenix.sdk.ui.WyUserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void refuseFailsThenAcceptIsRememberedForTheFirstRunGate() {
        // A plain activity stands in for the game, since the policy call only needs an activity to
        // start the screen from.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        GameHarness.Answer<String> refused = new GameHarness.Answer<>();
        WySDK.showPrivacyPolicy(game, refused);
        WyUserAgreementActivity screen = openedScreen(game);
        // The buttons are matched by their exact Chinese labels, so changing the label text breaks
        // these taps.
        tap(screen, "不同意");
        assertEquals("用户拒绝隐私协议", refused.fail);
        assertEquals(true, screen.isFinishing());

        GameHarness.Answer<String> accepted = new GameHarness.Answer<>();
        WySDK.showPrivacyPolicy(game, accepted);
        tap(openedScreen(game), "同意");
        assertEquals("用户同意隐私协议", accepted.success);

        // Accepted before: the first-run gate answers at once and opens nothing.
        GameHarness.Answer<String> again = new GameHarness.Answer<>();
        WySDK.showPrivacyPolicy(game, again);
        assertEquals("用户同意隐私协议", again.success);
        // No activity was started, which shows the remembered acceptance skipped the screen.
        assertNull(shadowOf(game).getNextStartedActivity());

        // isOpen false always shows the screen; Back counts as refusing.
        GameHarness.Answer<String> shown = new GameHarness.Answer<>();
        // isOpen false skips the remembered acceptance and shows the screen again.
        WySDK.showPrivacyPolicy(game, false, shown);
        openedScreen(game).onBackPressed();
        assertEquals("用户拒绝隐私协议", shown.fail);
    }

    /**
     * Takes the next intent the game started, checks that it targets the agreement activity, and
     * builds that activity from the same intent so it gets the same extras.
     */
    private static WyUserAgreementActivity openedScreen(Activity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WyUserAgreementActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WyUserAgreementActivity.class, intent).setup().get();
    }

    private static void tap(Activity screen, String text) {
        Button button = find(screen.getWindow().getDecorView(), text);
        button.performClick();
    }

    /**
     * A depth-first search that returns the first Button whose text matches, or null if none does.
     * tap then calls performClick on the result without checking for null.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
