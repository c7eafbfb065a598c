/*
 * Drives SplUtil, the activity that shows a game page in its WebView, from both ends. The first
 * test acts as the page: through GameHarness.fromPage it calls the JsInterface registered as
 * WyGameSdk, then checks what the SDK shows and the javascript: URLs it loads back into the page.
 * The calls run in order through login, role, real name, pay, services, file chooser, APK
 * download, logout, account switch and back key. The second test checks how SdkConfig's splash
 * fields decide whether closing the splash finishes the activity or loads the game.
 */
package com.lorlenix.sdk.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.JsInterface;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.sdk.api.GameHarness;
import com.lorlenix.sdk.api.WySDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplUtilTest {

    @Test
    public void gamePageDrivesTheSdkThroughTheBridge() throws InterruptedException {
        Activity host = GameHarness.initGame();
        GameHarness.loginVisitor(host);
        String url = GameHarness.server.baseUrl() + "page/h5game";
        // The game address goes in the webGameUrl extra. setup() takes the activity through create
        // to resume, so the page has already started loading.
        SplUtil h5 = Robolectric.buildActivity(SplUtil.class, new Intent(host, SplUtil.class).putExtra("webGameUrl", url)).setup().get();
        WebView page = h5.findViewById(AppUtils.getResourceId("wy_spl_wv_id", "id"));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The object the page would call, looked up under the name the page uses.
        JsInterface bridge = (JsInterface) shadowOf(page).getJavascriptInterface("WyGameSdk");

        GameHarness.fromPage(bridge::wyLogin);
        GameHarness.idleUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:wyLogin_Success_Callback"));
        String uid = bridge.getUid();
        // The success callback gets the uid and the token as two quoted arguments, in that order.
        assertEquals("javascript:wyLogin_Success_Callback('" + uid + "','" + bridge.getToken() + "')", shadowOf(page).getLastLoadedUrl());

        GameHarness.fromPage(() -> bridge.wyCommitRoleInfo("{\"role\":{\"server\":\"7\",\"level\":\"3\",\"name\":\"hero\",\"id\":\"r1\"},\"user\":{\"id\":\"" + uid + "\"}}"));
        // getRoleInfo returns the stored role as text. The wait ends once roleId r1 appears in it.
        GameHarness.idleUntil(() -> bridge.getRoleInfo().contains("roleId='r1'"));

        // Real name through the SDK's screen; the page hears back once it is done.
        GameHarness.fromPage(bridge::wyRealName);
        shadowOf(Looper.getMainLooper()).idle();
        // The real-name form is the fragment tagged "4".
        View realName = h5.getFragmentManager().findFragmentByTag("4").getView();
        ((EditText) realName.findViewById(AppUtils.getResourceId("wy_real_name_et", "id"))).setText("张三");
        ((EditText) realName.findViewById(AppUtils.getResourceId("wy_real_id_card_et", "id"))).setText("11010519491231002X");
        // Submitting the form ends with the page told through wy_real_name_call(), which takes no
        // arguments.
        realName.findViewById(AppUtils.getResourceId("wy_finish_btn", "id")).performClick();
        GameHarness.idleUntil(() -> "javascript:wy_real_name_call()".equals(shadowOf(page).getLastLoadedUrl()));

        GameHarness.fromPage(() -> bridge.wyPay("{\"order\":{\"server\":\"7\",\"item\":\"gem\",\"item_id\":\"g1\",\"role_id\":\"r1\",\"role_level\":\"3\","
                + "\"role_name\":\"hero\",\"cp_order_id\":\"cp1\",\"amount\":\"6\"},\"user\":{\"id\":\"" + uid + "\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The test only checks that pay opens the fragment tagged pay.
        assertNotNull(h5.getFragmentManager().findFragmentByTag("pay"));

        GameHarness.fromPage(bridge::getServices);
        // Services opens the harness server's service page as a view intent in another activity.
        assertEquals(GameHarness.server.baseUrl() + "page/service", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // The page's file chooser: the picked file goes back to the page.
        Uri[][] picked = new Uri[1][];
        // The callback writes into an array cell, since a lambda can only change state it captures
        // through such a holder. The null is the chooser params.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(h5).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's result goes back through SplUtil's onActivityResult, which must pass the
        // URI on to the page's callback.
        shadowOf(h5).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertArrayEquals(new Uri[]{Uri.parse("content://media/1")}, picked[0]);

        // An APK download wants storage first, then reports its progress to the page.
        GameHarness.fromPage(() -> bridge.downLoadApk(GameHarness.server.baseUrl() + "page/game.apk", "com.example.box"));
        shadowOf(Looper.getMainLooper()).idle();
        // The first dialog asks about storage. Its confirm button leads to the permission request
        // checked next.
        ShadowDialog.getLatestDialog().findViewById(AppUtils.getResourceId("wy_common_dialog_sure", "id")).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(h5).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer the request by itself, so the grant is set and the result
        // delivered by hand, with request code 1.
        h5.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // Progress reaches the page as box.setProgressInfo, called with a JSON array of entries
        // keyed by packageName.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:box.setProgressInfo('[{\"packageName\":\"com.example.box\""));
        assertTrue(bridge.getDownloadLists().contains("com.example.box"));

        GameHarness.fromPage(bridge::wyLogout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppUtils.getStringById(AppUtils.getResourceId("wy_logged_out", "string")), ShadowToast.getTextOfLatestToast());
        // Logout shows the logged-out toast and reloads the game URL in the same page.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        GameHarness.fromPage(bridge::wySwitchAccount);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching account opens the fragment tagged "1".
        assertNotNull(h5.getFragmentManager().findFragmentByTag("1"));

        // Back on the first page asks before leaving the game.
        h5.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(AppUtils.getStringById(AppUtils.getResourceId("wy_sure_quit_game", "string")),
                ((TextView) exit.findViewById(AppUtils.getResourceId("wy_common_dialog_msg", "id"))).getText().toString());
    }

    @Test
    public void splashClosesIntoTheGameAndReportsInit() {
        GameHarness.startServer();
        // Runs init itself rather than going through initGame, so it starts the server and the
        // host game separately.
        Activity host = GameHarness.startGame();
        GameHarness.Answer<String> init = new GameHarness.Answer<>();
        WySDK.init("1001", host, false, init);
        GameHarness.idleUntil(init::answered);
        String splash = GameHarness.server.baseUrl() + "page/splash";
        String game = GameHarness.server.baseUrl() + "page/h5game";
        assertEquals(game, WySDK.getH5GameUrl());
        // Going by the loads below, SplUtil opens faceVerifyKey as the splash page and goes on to
        // verifyResult when the splash closes. An empty verifyResult means there is no game to go
        // to.
        SdkConfig.faceVerifyKey = splash;
        SdkConfig.verifyResult = "";

        // Without a game address the splash screen just closes.
        SplUtil h5 = Robolectric.buildActivity(SplUtil.class).setup().get();
        WebView page = h5.findViewById(AppUtils.getResourceId("wy_spl_wv_id", "id"));
        assertEquals(splash, shadowOf(page).getLastLoadedUrl());
        String closeSplash = AppUtils.getStringById(AppUtils.getResourceId("wy_close_splash", "string"));
        // True means the close-splash URL was handled by the client. With no game address, the
        // activity finishes.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, closeSplash));
        assertTrue(h5.isFinishing());

        SplUtil next = Robolectric.buildActivity(SplUtil.class).setup().get();
        WebView nextPage = next.findViewById(AppUtils.getResourceId("wy_spl_wv_id", "id"));
        SdkConfig.verifyResult = game;
        SdkConfig.splashShown = true;
        // With a game address and splashShown set, closing the splash loads the game in the same
        // WebView instead of finishing.
        shadowOf(nextPage).getWebViewClient().shouldOverrideUrlLoading(nextPage, closeSplash);
        assertFalse(next.isFinishing());
        assertEquals(game, shadowOf(nextPage).getLastLoadedUrl());
        // Answer counts its calls. Init's listener has been called twice by now, the later time
        // with the success text.
        assertEquals(2, init.calls);
        assertEquals(AppUtils.getStringById(AppUtils.getResourceId("wy_init_success", "string")), init.success);
    }
}
