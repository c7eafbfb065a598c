package com.lorlenix.sdk.api;

import static com.lorlenix.sdk.api.GameHarness.idleUntil;
import static com.lorlenix.sdk.api.GameHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class OneClickShanYanLoginTest {

    @Test
    public void shanYanOneClickLogin() {
        GameHarness.startServer().offerOneClick(true, false);
        Activity activity = GameHarness.initGame();
        Answer<WyUserInfo> login = new Answer<>();
        FirstLoginFragment first = GameHarness.firstLoginScreen(activity, login);
        // Without Aliyun the button is there after ShanYan's number prefetch, and opens ShanYan.
        assertFalse(WyMiddle.isEnableOneClick);
        assertEquals(View.VISIBLE, view(first, "wy_fast_login_btn").getVisibility());
        view(first, "wy_fast_login_btn").performClick();
        idleUntil(login::answered);
        assertNotNull(login.fail, login.success);
    }
}
