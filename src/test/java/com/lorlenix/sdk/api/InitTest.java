/*
 * Checks WySDK.init against GameServer in four cases: an init the server refuses, an init sent to
 * a closed port, a good init, and an empty game id. Each failed request leaves WyMiddle's init
 * state at 0 and the login base url unset. Success moves the state to 2 and copies the server's
 * answer into SdkConfig, the preferences and the SDK's switches. The empty id is stopped before
 * any answer, with state 1.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorlenix.core.SdkConfig;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.stubs.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    /**
     * Uses init's three-argument form and waits for either answer; unlike GameHarness.initGame, it
     * does not assert success.
     */
    private static GameHarness.Answer<String> init(String gameId, Activity activity) {
        GameHarness.Answer<String> answer = new GameHarness.Answer<>();
        WySDK.init(gameId, activity, answer);
        GameHarness.idleUntil(answer::answered);
        return answer;
    }

    @Test
    public void refusedAndUnreachableInitFailThenInitSucceeds() throws Exception {
        GameServer server = GameHarness.startServer();
        Activity activity = GameHarness.startGame();

        // Only the next init is refused, so the third init in this test can succeed.
        server.failNextInit();
        GameHarness.Answer<String> refused = init("1001", activity);
        assertEquals("server busy, init refused", refused.fail);
        assertEquals(refused.fail, ShadowToast.getTextOfLatestToast());
        assertEquals(0, WyMiddle.getInitState());
        // An empty baseUrlLogin shows that the refused init stored none of the server's addresses.
        assertEquals("", SdkConfig.baseUrlLogin);

        int closedPort;
        // Binds a loopback socket on a free port and closes it at once, which gives a port nothing
        // listens on, so the init cannot connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // The setting's other form: the preference of the same name, read when SdkConfig has none.
        SdkConfig.wyRedirectUrl = "";
        SharedPrefUtils.getInstance().putString("wyRedirectUrl", "http://127.0.0.1:" + closedPort + "/api/init");
        GameHarness.Answer<String> down = init("1001", activity);
        // The message is a fixed prefix followed by the connection error's text, so only the
        // prefix is compared.
        assertTrue(down.fail, down.fail.startsWith("网络异常,msg:"));
        assertEquals(0, WyMiddle.getInitState());

        SharedPrefUtils.getInstance().putString("wyRedirectUrl", "");
        SdkConfig.wyRedirectUrl = server.initUrl();
        GameHarness.Answer<String> ok = init("1001", activity);
        assertEquals("初始化成功", ok.success);
        assertEquals(2, WyMiddle.getInitState());
        // After success, SdkConfig.lastOrderResult holds the game id passed to init.
        assertEquals("1001", SdkConfig.lastOrderResult);
        // api_list goes to SdkConfig and the preferences, config and extend to their switches.
        assertEquals(server.baseUrl() + "api/role", SdkConfig.baseUrlSendRoleInfo);
        assertEquals(server.baseUrl() + "api/login", SharedPrefUtils.getInstance().getString("BaseUrlLogin"));
        assertEquals(server.baseUrl() + "page/service", SdkConfig.phoneKey);
        assertTrue(SdkConfig.registered);
        assertEquals("test", WySDK.getSdkEnv());
    }

    @Test
    public void emptyGameIdShowsParameterErrorAndNoAnswer() {
        GameHarness.startServer();
        Activity activity = GameHarness.startGame();
        GameHarness.Answer<String> answer = new GameHarness.Answer<>();
        // An empty game id is rejected at once with a toast and no listener answer, and it leaves
        // the init state at 1, not the 0 a failed request leaves.
        WySDK.init("", activity, answer);
        assertEquals("初始化参数异常", ShadowToast.getTextOfLatestToast());
        assertFalse(answer.answered());
        assertEquals(1, WyMiddle.getInitState());
    }
}
