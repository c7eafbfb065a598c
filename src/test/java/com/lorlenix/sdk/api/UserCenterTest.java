/*
 * Robolectric tests that drive the SDK's floating ball and H5 user centre the way a player would.
 * Each test logs in a visitor, taps or drags the ball with synthetic touch events, then feeds
 * links to the WebView's client or calls its JavaScript bridge directly. The checks look at
 * started intents, the clipboard, toasts, dialogs and fragments, which are found by the tags
 * "center", "CenterDialogFrame" and "pay". The activity is kept in a static field across tests,
 * and a listener registered before each test counts logouts. Many steps drain the main looper so
 * that posted UI work has run before the assertions.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.lorlenix.core.AccountDao;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.JsInterface;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;
import com.lorlenix.sdk.ui.usercenter.CenterDialogFrame;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The floating ball, the H5 user centre with its bridge and link schemes, the red dot and the hide zone. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Built once and shared by every test in the class, so a login or an open centre left by one
     * test is still there in the next; several tests close the centre or log out before they end.
     */
    private static Activity game;
    /**
     * JUnit makes a new instance per test, so this starts at 0 each time; that is why the
     * switch-account checks expect 0 after cancel and then 1 after confirm.
     */
    private int logouts;

    @Before
    public void startGame() {
        // Only the first test to run creates the activity; later tests reuse it.
        if (game == null) {
            game = GameHarness.initGame();
        }
        // Registered again before every test so onLogout increments this instance's counter rather
        // than one belonging to an earlier test.
        WySDK.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {
                logouts++;
            }
        });
    }

    @Test
    public void ballShowsAfterLoginAndTapOpensTheUserCentrePage() {
        WyUserInfo user = GameHarness.loginVisitor(game);
        CenterMagnetView ball = ball();
        assertFalse(ball.isHidden());

        WebView page = tapBall();
        // The centre URL is the server base plus page/ucenter, the user's token and landscape=2,
        // and the same token also travels in the kds-token header.
        assertEquals(GameHarness.server.baseUrl() + "page/ucenter?token=" + user.getToken() + "&landscape=2",
                shadowOf(page).getLastLoadedUrl());
        assertEquals(user.getToken(), shadowOf(page).getLastAdditionalHttpHeaders().get("kds-token"));
        assertTrue("the ball hides while the centre is open", ball.isHidden());

        // Entering the game with role r1 is what gives the bridge role info; the wait below polls
        // until that role id shows up in the bridge's role string.
        WySDK.enterGame(role(user));
        JsInterface bridge = (JsInterface) shadowOf(page).getJavascriptInterface("WyGameSdk");
        assertEquals(user.getUid(), bridge.getUid());
        assertEquals(user.getToken(), bridge.getToken());
        GameHarness.idleUntil(() -> bridge.getRoleInfo().contains("roleId='r1'"));
        // The bridge takes a percent-encoded URL; the decoded form is what the started browser
        // intent carries.
        bridge.openUrl("https%3A%2F%2Fexample.org%2Fnews");
        assertEquals("https://example.org/news", nextStarted().getDataString());

        // app_close removes the "center" fragment, and the ball shows again.
        follow(page, "wygame://app_close");
        assertNull(game.getFragmentManager().findFragmentByTag("center"));
        assertFalse("the ball is back once the centre closes", ball.isHidden());
    }

    @Test
    public void pageLinksRunTheirSchemes() {
        GameHarness.loginVisitor(game);
        WebView page = tapBall();

        // The path after copy_text is percent-encoded UTF-8; the decoded text is what must land on
        // the clipboard, with a success toast.
        follow(page, "wygame://copy_text/%E7%A4%BC%E5%8C%85%E7%A0%81%20A1");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("礼包码 A1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The digits become a tel: URI under ACTION_DIAL, so the dialer opens without placing the
        // call.
        follow(page, "wygame://call_phone/4001234567");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        // The encoded target decodes to a URL with its own query string, which must survive
        // intact.
        follow(page, "wygame://open_url/https%3A%2F%2Fexample.org%2Fa%3Fb%3D1");
        assertEquals("https://example.org/a?b=1", nextStarted().getDataString());
        // A link to another site opens in the browser, away from the bridge; the centre's own site stays.
        follow(page, "https://example.org/news");
        assertEquals("https://example.org/news", nextStarted().getDataString());
        // For a page on the centre's own server the client returns false and the WebView loads it
        // itself; follow cannot be used here because it asserts true.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, GameHarness.server.baseUrl() + "page/gift"));

        // A game that has WeChat hands its IWXAPI to the SDK; the share goes through it.
        List<Object> sent = new ArrayList<>();
        // The proxy records every sendReq argument and returns true from any boolean method
        // (sendReq's branch also returns true, from List.add), and null from everything else.
        WySDK.iwxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? sent.add(args[0])
                        : method.getReturnType() == boolean.class ? Boolean.TRUE : null);
        follow(page, "wygame://wx_share?url=https%3A%2F%2Fexample.org%2Finvite&title=Join&scene=1");
        // Cleared straight after the share so later tests run without a WeChat API.
        WySDK.iwxapi = null;
        SendMessageToWX.Req share = (SendMessageToWX.Req) sent.get(0);
        assertEquals("https://example.org/invite", ((WXWebpageObject) share.message.mediaObject).webpageUrl);
        assertEquals("Join", share.message.title);
        // scene=1 in the link maps to the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share.scene);

        // Switching account asks first; cancel keeps the player in, confirm logs out.
        follow(page, "wygame://switch_account");
        // Cancel leaves logouts at 0; confirming below fires onLogout once and removes both the
        // centre and the ball fragments.
        click(ShadowDialog.getLatestDialog(), "wy_common_dialog_cancel");
        assertEquals(0, logouts);
        follow(page, "wygame://switch_account");
        click(ShadowDialog.getLatestDialog(), "wy_common_dialog_sure");
        assertEquals(1, logouts);
        assertNull(game.getFragmentManager().findFragmentByTag("center"));
        assertNull("the ball goes with the logout", game.getFragmentManager().findFragmentByTag("CenterDialogFrame"));
    }

    @Test
    public void bridgePayOpensThePayDialogAndAnswersThePage() {
        WyUserInfo user = GameHarness.loginVisitor(game);
        WebView page = tapBall();
        JsInterface bridge = (JsInterface) shadowOf(page).getJavascriptInterface("WyGameSdk");
        // The order JSON carries the logged-in user's uid under user.id.
        bridge.wyPay("{\"order\":{\"server\":\"s1\",\"item\":\"gem\",\"item_id\":\"1\",\"amount\":\"6\",\"role_id\":\"r1\","
                + "\"role_name\":\"hero\",\"role_level\":\"1\",\"cp_order_id\":\"cp1\"},\"user\":{\"id\":\"" + user.getUid() + "\"}}");
        idle();
        android.app.DialogFragment pay = (android.app.DialogFragment) game.getFragmentManager().findFragmentByTag("pay");
        assertNotNull(pay);
        assertTrue(ball().isHidden());
        // The close button is polled for because the pay dialog's content appears only after later
        // looper work.
        GameHarness.idleUntil(() -> pay.getDialog().findViewById(AppUtils.getResourceId("wy_close_pay_iv", "id")) != null);
        pay.getDialog().findViewById(AppUtils.getResourceId("wy_close_pay_iv", "id")).performClick();
        idle();
        // Closing the pay dialog answers the page by loading a javascript: URL that calls
        // wyPay_Fail_Callback with the cancel message.
        assertEquals("javascript:wyPay_Fail_Callback('已取消支付')", shadowOf(page).getLastLoadedUrl());
        assertFalse("the ball is back once the pay dialog closes", ball().isHidden());
        follow(page, "wygame://app_close");
    }

    @Test
    public void accountDeletionGoesToTheServerAndLogsOut() {
        WyUserInfo user = GameHarness.loginVisitor(game);
        // A visitor login stores an account row, which account deletion must remove.
        assertTrue(savedUids().contains(user.getUid()));
        WebView page = tapBall();
        follow(page, "wygame://account_remove");
        // The deletion goes through the server, so the test waits until the listener has seen the
        // logout.
        GameHarness.idleUntil(() -> logouts == 1);
        assertFalse(WyMiddle.sIsLoginSuccess);
        assertFalse("the saved account goes too", savedUids().contains(user.getUid()));
        // Idling again lets the pending fragment removals commit before the lookups.
        idle();
        assertNull(game.getFragmentManager().findFragmentByTag("center"));
        assertNull(game.getFragmentManager().findFragmentByTag("CenterDialogFrame"));
    }

    @Test
    public void redDotShowsArrowsAndOpensItsPage() {
        GameHarness.loginVisitor(game);
        CenterMagnetView ball = ball();
        View arrow = ball.getView().findViewById(AppUtils.getResourceId("wy_read_right_view", "id"));
        // "show" and "hide" switch the arrow between VISIBLE and INVISIBLE, not GONE.
        WySDK.centerBallNotification("show", "");
        assertEquals(View.VISIBLE, arrow.getVisibility());
        WySDK.centerBallNotification("hide", "");
        assertEquals(View.INVISIBLE, arrow.getVisibility());

        // "show_once": the dot goes with the first tap, which opens the notice's page.
        String notice = GameHarness.server.baseUrl() + "page/ucenter/notice";
        // With show_once, the next tap loads the given URL in place of the usual ucenter URL and
        // clears the dot.
        WySDK.centerBallNotification("show_once", notice);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        WebView page = tapBall();
        assertEquals(notice, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, arrow.getVisibility());
        // app_back is another scheme that leaves the centre, so the next test starts with it
        // closed.
        follow(page, "wygame://app_back");
    }

    @Test
    public void draggingOntoTheHideZoneAsksAndHidesTheBall() {
        GameHarness.loginVisitor(game);
        // Dropping the ball in the corner raises a confirmation: cancel keeps the ball, and
        // confirm removes the CenterDialogFrame fragment.
        dragBallToTheCorner();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定隐藏悬浮球吗？本次游戏内不再显示", text(confirm, "wy_common_dialog_msg"));
        click(confirm, "wy_common_dialog_cancel");
        assertNotNull(ball());

        dragBallToTheCorner();
        click(ShadowDialog.getLatestDialog(), "wy_common_dialog_sure");
        assertNull(game.getFragmentManager().findFragmentByTag("CenterDialogFrame"));
    }

    @Test
    public void openUserCenterSidebarNeedsALogin() {
        // Logging out first means the sidebar call finds no login, and resetting the toasts
        // ensures the latest toast comes from this call.
        WySDK.logout(game);
        ShadowToast.reset();
        WySDK.openUserCenterSidebar("gift");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(game.getFragmentManager().findFragmentByTag("center"));

        WyUserInfo user = GameHarness.loginVisitor(game);
        // The requested page is appended after landscape as open_page=gift.
        WySDK.openUserCenterSidebar("gift");
        idle();
        WebView page = webView();
        assertEquals(GameHarness.server.baseUrl() + "page/ucenter?token=" + user.getToken() + "&landscape=2&open_page=gift",
                shadowOf(page).getLastLoadedUrl());
        follow(page, "wygame://app_close");
    }

    private static WyRoleInfo role(WyUserInfo user) {
        WyRoleInfo role = new WyRoleInfo();
        role.setUid(user.getUid());
        role.setGameServerId("s1");
        role.setGameServerName("server 1");
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLev("1");
        return role;
    }

    private static CenterMagnetView ball() {
        // Drains the looper first so pending fragment transactions commit before the lookup; the
        // test fails if no ball is found.
        idle();
        CenterDialogFrame frame = (CenterDialogFrame) game.getFragmentManager().findFragmentByTag("CenterDialogFrame");
        assertNotNull("no floating ball", frame);
        return frame.getMagnetView();
    }

    private static View handle() {
        // The handle view is the one that receives the ball's touches.
        return ball().getView().findViewById(AppUtils.getResourceId("wy_center_menu_main_ly", "id"));
    }

    /** Taps the ball as a player does and returns the user centre's WebView. */
    private static WebView tapBall() {
        View handle = handle();
        // Down and up at the same point read as a tap rather than a drag.
        touch(handle, MotionEvent.ACTION_DOWN, 10, 10);
        touch(handle, MotionEvent.ACTION_UP, 10, 10);
        // past the ball's one-second guard against double taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return webView();
    }

    /** Drags the ball into the hide zone at the bottom-right corner. */
    private static void dragBallToTheCorner() {
        View handle = handle();
        touch(handle, MotionEvent.ACTION_DOWN, 10, 10);
        // The move goes far past the 10,10 start toward the bottom-right, where the hide zone
        // sits.
        touch(handle, MotionEvent.ACTION_MOVE, 5000, 5000);
        touch(handle, MotionEvent.ACTION_UP, 5000, 5000);
        idle();
    }

    private static List<String> savedUids() {
        List<String> uids = new ArrayList<>();
        // try-with-resources closes the cursor, and getColumnIndexOrThrow fails the test if the
        // uid column is absent.
        try (Cursor rows = AccountDao.queryAccounts()) {
            while (rows.moveToNext()) {
                uids.add(rows.getString(rows.getColumnIndexOrThrow("uid")));
            }
        }
        return uids;
    }

    private static WebView webView() {
        android.app.DialogFragment centre = (android.app.DialogFragment) game.getFragmentManager().findFragmentByTag("center");
        assertNotNull("no user centre", centre);
        // The WebView lives inside the "center" fragment's own view.
        return centre.getView().findViewById(AppUtils.getResourceId("wy_center_ball_wv", "id"));
    }

    /** The page navigates to a link, as the WebView hands it to its client. */
    private static void follow(WebView page, String url) {
        // A true result means the client handled the link itself; idling afterwards lets the work
        // it posted run.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time is 0, event time is now and meta state is 0, which is enough for the handle's
        // touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void click(Dialog dialog, String id) {
        dialog.findViewById(AppUtils.getResourceId(id, "id")).performClick();
        idle();
    }

    private static String text(Dialog dialog, String id) {
        return ((android.widget.TextView) dialog.findViewById(AppUtils.getResourceId(id, "id"))).getText().toString();
    }

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // Each call pops the oldest intent not yet consumed, so repeated calls return activity
        // starts in the order they happened.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static void idle() {
        // Runs only the tasks already due, without moving the clock; tapBall uses idleFor when
        // time must pass.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
