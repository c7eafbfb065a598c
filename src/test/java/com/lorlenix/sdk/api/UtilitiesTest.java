/*
 * Covers the WySDK helpers that need no login: video playback through WyVideoActivity, opening
 * links, the display-cutout mode, the default channel hooks and the H5 screen's loading dialog in
 * box mode. Each case uses Robolectric shadows to check what the SDK hands to Android: a started
 * intent, window attributes, a log line or a dialog.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

import com.lorlenix.core.LoadingDialog;
import com.lorlenix.sdk.ui.SplUtil;
import com.lorlenix.sdk.ui.WyVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void videoPlaysOnlyWebAddresses() {
        Activity game = GameHarness.startGame();
        // A file address gets a toast, and no activity is started.
        WySDK.showVideo(game, "file:///sdcard/intro.mp4");
        assertEquals("参数异常，请检查！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        String url = GameHarness.startServer().baseUrl() + "page/intro.mp4";
        WySDK.showVideo(game, url);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WyVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The player is built from the started intent so that it gets the address WySDK passed.
        WyVideoActivity player = Robolectric.buildActivity(WyVideoActivity.class, intent).setup().get();
        ViewGroup content = player.findViewById(android.R.id.content);
        // The VideoView is the first child of the first child of the content view.
        VideoView video = (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(url, shadowOf(video).getVideoURIString());
        // Reporting the end of playback finishes the player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        // A scheme that only starts like http passes WySDK's check but not the player's.
        WySDK.showVideo(game, "httpx://intro.mp4");
        WyVideoActivity refused = Robolectric.buildActivity(WyVideoActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void linksScreenChannelHooksAndBoxMode() {
        Activity game = GameHarness.startGame();
        WySDK.openUrl("javascript:alert(1)");
        // A javascript: address is rejected with a toast that quotes it.
        assertEquals("链接打开失败,参数异常:javascript:alert(1)", ShadowToast.getTextOfLatestToast());
        WySDK.openUrl("https://news.example/");
        // The browser intent is recorded on the application, not on the game activity.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example/", browser.getDataString());

        WySDK.setScreenFull(game);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                game.getWindow().getAttributes().layoutInDisplayCutoutMode);

        // The default channel layer takes refund, review and events and answers nothing.
        GameHarness.Answer<String> refund = new GameHarness.Answer<>();
        WySDK.refund(game, refund);
        WySDK.channelReview(game);
        WySDK.logEvent("purchase", Collections.singletonMap("amount", "6"));
        // Nothing has answered the refund listener.
        assertFalse(refund.answered());
        // The event shows up in the log under the xx-game tag with this exact message.
        assertTrue(ShadowLog.getLogsForTag("xx-game").stream().anyMatch(log -> log.msg.equals("wy logEvent:purchase,1")));

        // In the box the H5 screen shows no loading dialog of its own.
        WySDK.setIsXxBox(true);
        Robolectric.buildActivity(SplUtil.class).setup();
        // Null means no dialog at all has been shown in this test so far.
        assertNull(ShadowDialog.getLatestDialog());
        WySDK.setIsXxBox(false);
        // With the flag cleared, the same screen shows a LoadingDialog.
        Robolectric.buildActivity(SplUtil.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
    }
}
