/*
 * Covers WeChat at two points. A login code placed in the visitor screen's arguments makes that
 * screen log in by itself, with no button press. Then the user centre sidebar's WebView is handed
 * a WeChat link. Its client must take the link itself and show the not-installed toast, since
 * Robolectric has no WeChat app to hand off to.
 */
package com.lorlenix.sdk.api;

import static com.lorlenix.sdk.api.GameHarness.idleUntil;
import static com.lorlenix.sdk.api.GameHarness.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FragmentSwitcher;
import com.lorlenix.core.GzipUtils;
import com.lorlenix.core.LoginApiImpl;
import com.lorlenix.core.VisitorRegisterPresenter;
import com.lorlenix.sdk.api.GameHarness.Answer;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.ui.usercenter.UserCenterSidebarFrameLayout;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.visitor.VisitorRegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @Test
    public void weChatCodeLoginThenUserCentreWeChatLinkWithoutWeChatInstalled() {
        Activity activity = GameHarness.initGame();
        Answer<WyUserInfo> login = new Answer<>();
        FirstLoginFragment first = GameHarness.firstLoginScreen(activity, login);
        // WeChat hands the game an auth code; the game's WeChat entry activity opens the visitor screen with it.
        VisitorRegisterFragment screen = VisitorRegisterFragment.newInstance();
        Bundle args = new Bundle();
        // A code issued by the harness's server for the account wx-user-1, so the code login that
        // follows can be answered by that server.
        args.putString("wx_login_code", GameHarness.server.weChatCode("wx-user-1"));
        screen.setArguments(args);
        // The presenter is built with the screen before the screen is shown, and the test keeps no
        // reference to it. It only has to exist for the screen to drive the code login.
        new VisitorRegisterPresenter(screen, new LoginApiImpl());
        // The visitor screen replaces the first login screen in the same wy_base_fragment
        // container, through that screen's fragment manager.
        FragmentSwitcher.replaceFragment(first.getFragmentManager(), screen, AppUtils.getResourceId("wy_base_fragment", "id"));
        idleUntil(login::answered);
        assertNotNull(login.fail, login.success);

        // The user centre's WeChat link carries the WeChat app id; the OpenSDK finds no WeChat app here.
        WySDK.openUserCenterSidebar("");
        // The sidebar singleton builds its view on the main looper, so the test waits for it
        // before looking up the WebView.
        idleUntil(() -> UserCenterSidebarFrameLayout.getInstance().getView() != null);
        WebView page = UserCenterSidebarFrameLayout.getInstance().getView().findViewById(AppUtils.getResourceId("wy_center_ball_wv", "id"));
        // The link is the wy_app_wx_login prefix followed by the app id, gzip-compressed and then
        // Base64-encoded, which is the form the page's client has to unpack.
        String link = string("wy_app_wx_login") + Base64.getEncoder().encodeToString(GzipUtils.compress("wx0123456789abcdef"));
        // True means the client handled the link itself rather than letting the WebView load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertEquals(string("wy_no_install_wx"), ShadowToast.getTextOfLatestToast());
    }
}
