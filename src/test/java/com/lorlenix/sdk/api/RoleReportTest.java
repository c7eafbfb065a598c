/*
 * Checks role reporting. enterGame before login is refused with a toast. After a visitor login,
 * createRoleInfo, enterGame and commitRoleInfo each send a role to the test server. Every call is
 * awaited until the SDK records that role's toString as its last notice id, then the server's
 * latest role id for the uid is compared.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.lorlenix.core.SdkConfig;
import com.lorlenix.sdk.api.info.WyRoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {

    /**
     * Every field except uid, role id and level is fixed, so each report differs only in those
     * three.
     */
    private static WyRoleInfo role(String uid, String roleId, String level) {
        WyRoleInfo role = new WyRoleInfo();
        role.setUid(uid);
        role.setGameServerId("s1");
        role.setGameServerName("Server 1");
        role.setRoleId(roleId);
        role.setRoleName("Hero");
        role.setRoleLev(level);
        role.setExtend("");
        return role;
    }

    /** Reports the role, then waits until the server's "ok" has come back to the SDK. */
    private static void reported(String uid, WyRoleInfo role) {
        // The wait ends only when SdkConfig.lastNoticeId equals this role's toString. The test
        // then checks that the server's latest role for the uid is this one.
        GameHarness.idleUntil(() -> role.toString().equals(SdkConfig.lastNoticeId));
        assertEquals(role.getRoleId(), GameHarness.server.lastRoleId(uid));
    }

    @Test
    public void rolesReachTheServerOnlyAfterLogin() {
        Activity activity = GameHarness.initGame();
        WySDK.enterGame(role("100001", "before", "1"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        String uid = GameHarness.loginVisitor(activity).getUid();
        // The refused call before login sent nothing, so the server has no role for the new uid.
        assertNull(GameHarness.server.lastRoleId(uid));

        // Each call uses a different role id, so the server's latest id shows which call reached
        // it.
        WyRoleInfo created = role(uid, "r1", "1");
        WySDK.createRoleInfo(created);
        reported(uid, created);

        WyRoleInfo entered = role(uid, "r2", "1");
        WySDK.enterGame(entered);
        reported(uid, entered);

        WyRoleInfo levelledUp = role(uid, "r3", "2");
        WySDK.commitRoleInfo(levelledUp);
        reported(uid, levelledUp);
    }
}
