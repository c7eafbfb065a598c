package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.lorlenix.core.SdkConfig;
import com.lorlenix.sdk.api.info.WyUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitAgainstServerStandInTest {

    @Test
    public void initThenSilentVisitorLogin() {
        Activity activity = GameHarness.initGame();
        assertEquals(GameHarness.server.baseUrl() + "api/login", SdkConfig.baseUrlLogin);
        WyUserInfo user = GameHarness.loginVisitor(activity);
        assertNotNull(user.getUid());
        assertNotNull(user.getToken());
    }
}
