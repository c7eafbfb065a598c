/*
 * Follows one game login listener through three answers: the first visitor login, the login after
 * switchAccount registers a new account, and the re-login after the user centre's switch link logs
 * the player out. The lists and counters filled by the register and switch listeners show which
 * events reached the game, and login.calls tells each wait which answer has arrived.
 */
package com.lorlenix.sdk.api;

import static com.lorlenix.sdk.api.LoginScreens.await;
import static com.lorlenix.sdk.api.LoginScreens.openAccountScreen;
import static com.lorlenix.sdk.api.LoginScreens.submit;
import static com.lorlenix.sdk.api.LoginScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.webkit.WebView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Switch account, log out, the switch-account and register-account listeners. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    @Test
    public void switchedInUserReachesTheLastLoginListener() {
        Activity activity = GameHarness.initGame();
        List<WyUserInfo> registered = new ArrayList<>();
        WySDK.setRegisterAccountListener(registered::add);
        // A one-element array lets the lambda increment a count, which it could not do with a
        // captured local.
        int[] logouts = new int[1];
        WySDK.setSwitchAccountListener(() -> logouts[0]++);

        GameHarness.Answer<WyUserInfo> login = new GameHarness.Answer<>();
        // This Answer also receives the logins that switchAccount starts later.
        WySDK.login(activity, false, "1", login);
        GameHarness.idleUntil(login::answered);
        WyUserInfo visitor = login.success;

        // Switch: the saved-accounts screen, another login way, a new account.
        WySDK.switchAccount();
        await(SwitchLoginAccountFragment.class);
        tap("wy_other_login_way_iv");
        openAccountScreen();
        tap("wy_register_account_tv");
        submit("player_b", "secret123");
        // Waits on the call count, since answered() is already true from the first login.
        GameHarness.idleUntil(() -> login.calls == 2);
        WyUserInfo second = login.success;
        assertNotEquals(visitor.getUid(), second.getUid());
        assertEquals(second.getUid(), registered.get(registered.size() - 1).getUid());
        // Kept to show that the later re-login registers nothing new.
        int registrations = registered.size();

        // The user centre's switch link asks first; confirmed, it logs out and tells the game.
        WebView page = userCentre(activity);
        // True means the WebView client took the link itself; the confirm dialog is read next.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "wygame://switch_account"));
        ShadowDialog.getLatestDialog().findViewById(AppUtils.getResourceId("wy_common_dialog_cancel", "id")).performClick();
        // Cancelling leaves the player logged in, so no logout reaches the game.
        assertEquals(0, logouts[0]);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "wygame://switch_account"));
        ShadowDialog.getLatestDialog().findViewById(AppUtils.getResourceId("wy_common_dialog_sure", "id")).performClick();
        assertEquals(1, logouts[0]);
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        WySDK.logout(activity);
        // A second logout gets this toast, which shows that the confirmed link already logged the
        // player out.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // Switching after the logout opens the saved accounts; the last one logs in again.
        WySDK.switchAccount();
        await(SwitchLoginAccountFragment.class);
        // The login button uses the account the screen shows, which the uid check proves is the
        // account registered above.
        tap("wy_login_btn");
        GameHarness.idleUntil(() -> login.calls == 3);
        assertEquals(second.getUid(), login.success.getUid());
        assertEquals(registrations, registered.size());
        assertEquals(1, logouts[0]);
    }

    private static WebView userCentre(Activity activity) {
        // Opens the sidebar with an empty page argument, then waits until the fragment tagged
        // center has built its view.
        WySDK.openUserCenterSidebar("");
        GameHarness.idleUntil(() -> {
            Fragment centre = activity.getFragmentManager().findFragmentByTag("center");
            return centre != null && centre.getView() != null;
        });
        WebView page = activity.getFragmentManager().findFragmentByTag("center").getView()
                .findViewById(AppUtils.getResourceId("wy_center_ball_wv", "id"));
        assertNotNull(page);
        return page;
    }
}
