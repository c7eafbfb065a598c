package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorlenix.core.SdkConfig;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.stubs.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = WyApplication.class)
public class InitAgainstServerStandInTest {

    @Test
    public void initSucceedsAgainstTheServerStandIn() throws Exception {
        GameServer server = GameServer.start();
        try {
            SdkConfig.wyRedirectUrl = server.initUrl();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final String[] answer = new String[1];
            WySDK.onCreate(activity);
            WySDK.init("1001", activity, false, new CallBackListener<String>() {
                @Override
                public void onSuccess(String msg) {
                    answer[0] = "success: " + msg;
                }

                @Override
                public void onFail(String msg) {
                    answer[0] = "fail: " + msg;
                }
            });
            long deadline = System.currentTimeMillis() + 20000;
            while (answer[0] == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(String.valueOf(answer[0]), answer[0] != null && answer[0].startsWith("success"));
            // The reply's endpoint list was applied.
            assertEquals(server.baseUrl() + "api/login", SdkConfig.baseUrlLogin);
        } finally {
            server.stop();
        }
    }
}
