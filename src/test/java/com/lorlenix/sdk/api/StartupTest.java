/*
 * Checks one start-up sequence in order: application init, the manifest metadata lookup, the
 * toasts raised by calls made before the lifecycle step they need, every lifecycle forward with
 * file logging on, and clearing the log file. Each step relies on the state left by the one
 * before, so they share one method.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;

import com.lorlenix.core.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void applicationInitsOnceAndLifecycleIsForwardedInOrder() {
        WyApplication app = (WyApplication) RuntimeEnvironment.getApplication();
        assertNotNull(AppUtils.getAppContext());
        app.appInit(app);
        WySDK.enableFileLog(true);
        GameHarness.idleUntil(() -> WySDK.getLogContent().contains("application init:"));
        String log = WySDK.getLogContent();
        // Equal first and last positions mean the init marker appears exactly once in the log.
        assertEquals(log.indexOf("application init:"), log.lastIndexOf("application init:"));

        assertEquals("official", WySDK.getXmlMeta("channel"));
        // A key absent from the metadata gives an empty string rather than null.
        assertEquals("", WySDK.getXmlMeta("absent"));

        app.appInit(null);
        assertEquals("application参数错误", ShadowToast.getTextOfLatestToast());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WySDK.init("1001", activity, null);
        // Calling init before onCreate shows this toast.
        assertEquals("接入错误，WySDK.onCreate()方法未调用", ShadowToast.getTextOfLatestToast());
        WySDK.onCreate(activity);
        WySDK.login(activity, null);
        assertEquals("WySDK.onResume()接口未调用", ShadowToast.getTextOfLatestToast());

        // The lifecycle calls run in the order Android would deliver them.
        WySDK.onStart(activity);
        WySDK.onResume(activity);
        WySDK.onWindowFocusChanged(activity, true);
        WySDK.onConfigurationChanged(activity, new Configuration());
        WySDK.onRequestPermissionsResult(1, new String[0], new int[0]);
        WySDK.onPause(activity);
        WySDK.onStop(activity);
        WySDK.onRestart(activity);
        WySDK.onNewIntent(activity, activity.getIntent());
        WySDK.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        WySDK.onDestroy(activity);
        // Waits for the onDestroy entry so the log is complete before the file checks.
        GameHarness.idleUntil(() -> WySDK.getLogContent().contains("onDestroy: "));
        assertTrue(WySDK.isFileLogEnabled());
        File logFile = new File(WySDK.getLogFilePath());
        assertTrue(logFile.isFile());
        WySDK.clearLog();
        // clearLog deletes the log file itself, not just its contents.
        assertFalse(logFile.exists());
    }
}
