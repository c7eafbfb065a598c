/*
 * Walks WySDK.showWyMiniGame from refusal to a working page. Before login it toasts and reports
 * finish 0 false. After login but before a role report it toasts an error. After WySDK.enterGame
 * it opens the PopupDialogFrame dialog on GameServer's minigame page. The test then plays the page
 * through its WyGameSdk bridge from a page thread, checking the listener's finish and exit events
 * and the config the page reads back. The listener appends each event to heard as text, so order
 * and arguments are compared as one string.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.JsInterface;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.MiniGameListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniGameTest {

    /**
     * JUnit builds a new test object for each method, so this list starts empty in every test.
     */
    private final List<String> heard = new ArrayList<>();
    private final MiniGameListener listener = new MiniGameListener() {
        @Override
        public void onFinish(String result, boolean isClose) {
            heard.add("finish " + result + " " + isClose);
        }

        @Override
        public void onExit() {
            heard.add("exit");
        }
    };

    @Test
    public void pageResultsReachTheListenerAfterLoginAndRoleReport() throws InterruptedException {
        Activity game = GameHarness.initGame();
        WySDK.showWyMiniGame(game, "", listener);
        assertEquals(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")),
                ShadowToast.getTextOfLatestToast());
        // remove(0) takes the event out, so the isEmpty check below covers only the next call.
        assertEquals("finish 0 false", heard.remove(0));

        WyUserInfo user = GameHarness.loginVisitor(game);
        WySDK.showWyMiniGame(game, user.getToken(), listener);
        // Logged in but with no role reported, the call fails with a toast and the listener hears
        // nothing.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("小游戏接口异常"));
        assertTrue(heard.isEmpty());

        WyRoleInfo role = new WyRoleInfo();
        role.setUid(user.getUid());
        role.setGameServerId("7");
        role.setGameServerName("S7");
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLev("3");
        WySDK.enterGame(role);
        WySDK.showWyMiniGame(game, user.getToken(), listener);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment frame = (DialogFragment) game.getFragmentManager().findFragmentByTag("PopupDialogFrame");
        WebView page = find(frame.getView());
        assertEquals(GameHarness.server.baseUrl() + "page/minigame", shadowOf(page).getLastLoadedUrl());

        JsInterface bridge = (JsInterface) shadowOf(page).getJavascriptInterface("WyGameSdk");
        // Before any result, level is "0", serverId and roleId come from the reported role, and
        // roleGrade carries the user's token.
        assertEquals("{\"level\":\"0\",\"serverId\":\"7\",\"roleId\":\"r1\",\"roleGrade\":\"" + user.getToken() + "\"}",
                bridge.getMiniGameCurrentConfig());
        GameHarness.fromPage(() -> bridge.miniGameLose("{\"score\":1}"));
        GameHarness.fromPage(() -> bridge.miniGameCompletion("{\"score\":9}"));
        GameHarness.fromPage(bridge::hideMiniGame);
        shadowOf(Looper.getMainLooper()).idle();
        // A lose reports isClose false, a completion reports true, and hideMiniGame gives exit.
        assertEquals("[finish {\"score\":1} false, finish {\"score\":9} true, exit]", heard.toString());
        // The result is kept for this user, server and role, and handed to the page next time.
        heard.clear();
        // The last result, the score-9 completion, replaces the earlier lose and comes back in
        // level as an escaped JSON string.
        WySDK.showWyMiniGame(game, user.getToken(), listener);
        assertEquals("{\"level\":\"{\\\"score\\\":9}\",\"serverId\":\"7\",\"roleId\":\"r1\",\"roleGrade\":\""
                + user.getToken() + "\"}", bridge.getMiniGameCurrentConfig());
        // The frame found earlier is showing again for the second open.
        assertTrue(frame.getDialog().isShowing());

        // A game that passes no listener: the page's result is still kept.
        WySDK.showWyMiniGame(game, user.getToken(), null);
        // With no listener the result is still stored, and the next open reads it back in the
        // config.
        GameHarness.fromPage(() -> bridge.miniGameCompletion("{\"score\":12}"));
        WySDK.showWyMiniGame(game, user.getToken(), listener);
        assertTrue(bridge.getMiniGameCurrentConfig().contains("{\\\"score\\\":12}"));
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null if there
     * is none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
