/*
 * Checks the one-click phone-number login. Once init has turned it on, the first-login screen
 * shows the fast login button, and clicking that button answers the login listener with success.
 */
package com.lorlenix.sdk.api;

import static com.lorlenix.sdk.api.GameHarness.idleUntil;
import static com.lorlenix.sdk.api.GameHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.lorlenix.sdk.api.GameHarness.Answer;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneClickAliyunLoginTest {

    @Test
    public void aliyunNumberAuthLogin() {
        // The stand-in's init offers ShanYan and Aliyun; Aliyun's environment check at init wins.
        Activity activity = GameHarness.initGame();
        // Waits for WyMiddle.isEnableOneClick before opening the login screen, so the screen is
        // built with one-click already on.
        idleUntil(() -> WyMiddle.isEnableOneClick);
        Answer<WyUserInfo> login = new Answer<>();
        FirstLoginFragment first = GameHarness.firstLoginScreen(activity, login);
        assertEquals(View.VISIBLE, view(first, "wy_fast_login_btn").getVisibility());
        view(first, "wy_fast_login_btn").performClick();
        idleUntil(login::answered);
        // The failure text is the assertion message, so a failed login shows the SDK's reason.
        assertNotNull(login.fail, login.success);
    }
}
