/*
 * Checks WySDK.openLbService. Before login it fails at once; after login it answers success and
 * starts a VIEW Intent for GameServer's service or VIP service page. The open helper reads the
 * Intent that Robolectric recorded as the next started activity.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    /** Opens the service as a game does and returns the browser Intent it started. */
    private static Intent open(Activity activity, boolean vip, String answer) {
        GameHarness.Answer<String> listener = new GameHarness.Answer<>();
        WySDK.openLbService(activity, vip, listener);
        GameHarness.idleUntil(listener::answered);
        assertEquals(answer, listener.success);
        // getNextStartedActivity takes the Intent off Robolectric's queue, so the second open
        // reads its own Intent and not the first one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void serviceAndVipServiceOpenInBrowserAfterLogin() {
        Activity activity = GameHarness.initGame();
        GameHarness.Answer<String> early = new GameHarness.Answer<>();
        WySDK.openLbService(activity, true, early);
        // This is checked without idling the looper, so the refusal is answered on the calling
        // thread.
        assertEquals("请先登录", early.fail);

        GameHarness.loginVisitor(activity);
        Intent service = open(activity, false, "客服跳转成功");
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        assertEquals(GameHarness.server.baseUrl() + "page/service", service.getDataString());

        Intent vip = open(activity, true, "VIP客服跳转成功");
        assertEquals(Intent.ACTION_VIEW, vip.getAction());
        assertEquals(GameHarness.server.baseUrl() + "page/service_vip", vip.getDataString());
    }
}
