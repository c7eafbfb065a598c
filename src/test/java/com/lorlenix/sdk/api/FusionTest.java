/*
 * Runs the channel path: a channel login through WySDK.fusionSdkLogin, then an order through
 * WySDK.fusionSdkPayInit for the uid that login returned. A login with an empty token is refused
 * with a message, the same login with a token succeeds, and the order id handed back must match
 * the last one GameServer created.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorlenix.sdk.api.GameHarness.Answer;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FusionTest {

    @Test
    public void channelLoginThenOrder() {
        GameHarness.initGame();
        Answer<WyUserInfo> refused = new Answer<>();
        // The fourth argument is the channel token; left empty, the login fails with the missing
        // user-or-token message.
        WySDK.fusionSdkLogin("xsdk", "1001", "channel-user-7", "", new ReqLoginOauthUserExtend(), refused);
        GameHarness.idleUntil(refused::answered);
        assertEquals("channel user or token missing", refused.fail);

        Answer<WyUserInfo> login = new Answer<>();
        WySDK.fusionSdkLogin("xsdk", "1001", "channel-user-7", "channel-token", new ReqLoginOauthUserExtend(), login);
        GameHarness.idleUntil(login::answered);
        assertNotNull("login failed: " + login.fail, login.success);
        assertNotNull(login.success.getToken());

        Answer<String> order = new Answer<>();
        // Uses the uid from the login's answer, so the order belongs to the channel user who just
        // logged in.
        WySDK.fusionSdkPayInit("cp-1", PayTest.payInfo(login.success.getUid(), "6"), new ReqCreateOrderExtend(), order);
        GameHarness.idleUntil(order::answered);
        assertNotNull("order failed: " + order.fail, order.success);
        assertEquals(GameHarness.server.lastOrderId(), order.success);
    }
}
