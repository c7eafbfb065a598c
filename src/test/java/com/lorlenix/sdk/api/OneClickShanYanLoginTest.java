/*
 * Runs ShanYan one-click login from the first login screen under Robolectric. The test server is
 * set up to offer one-click and the game is initialised. The prefetch flag is then cleared, so the
 * screen opens with the fast-login button hidden. Running the prefetch makes the button appear,
 * and tapping it must end with the login listener receiving a user.
 */
package com.lorlenix.sdk.api;

import static com.lorlenix.sdk.api.GameHarness.idleUntil;
import static com.lorlenix.sdk.api.GameHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.lorlenix.core.OneClickLogin;
import com.lorlenix.sdk.api.GameHarness.Answer;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneClickShanYanLoginTest {

    @Test
    public void shanYanOneClickLogin() {
        GameHarness.startServer().offerOneClick(true, false);
        Activity activity = GameHarness.initGame();
        Answer<WyUserInfo> login = new Answer<>();
        // The screen opens before ShanYan's number prefetch is done; the button shows once it is.
        OneClickLogin.getInstance().prefetchSucceeded = false;
        FirstLoginFragment first = GameHarness.firstLoginScreen(activity, login);
        assertEquals(View.GONE, view(first, "wy_fast_login_btn").getVisibility());
        OneClickLogin.getInstance().prefetchPhone();
        // The button is shown only after prefetchPhone's result is handled, so the test waits for
        // that instead of checking once.
        idleUntil(() -> view(first, "wy_fast_login_btn").getVisibility() == View.VISIBLE);
        // Without Aliyun the button opens ShanYan.
        assertFalse(WyMiddle.isEnableOneClick);
        view(first, "wy_fast_login_btn").performClick();
        idleUntil(login::answered);
        // The fail text is the assertion message, so a failed login reports the SDK's reason while
        // the check still requires a non-null user.
        assertNotNull(login.fail, login.success);
    }
}
