/*
 * Drives the SDK's ad entry points the way a game and an H5 page would, under Robolectric. The
 * first test takes WySDK.wyShowAds through three stages: a null info, a refusal before login, and
 * a logged-in request. It then checks that WySDK.adView's report reaches GameServer as JSON
 * carrying the user's uid. The second test opens SplUtil on the server's h5game page, calls the
 * page bridge's showAds from a separate thread and reads back the onAdsResult callback, then sends
 * a share through PubChannelMethod. Both tests need GameHarness.initGame to have run first.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.JsInterface;
import com.lorlenix.sdk.api.info.WyAdsInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackAdsListener;
import com.lorlenix.sdk.fusion.channel.PubChannelMethod;
import com.lorlenix.sdk.ui.SplUtil;
import com.wygamex.xsdk.api.XSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Records the last ad event a game's listener heard. */
    static class Ads implements CallBackAdsListener<String> {
        /**
         * Each callback overwrites this field, so it holds only the latest event; onFail keeps
         * both the message and the ad type, and the type prints as null when the SDK passed none.
         */
        String last;

        public void onFail(String msg, WyAdsInfo.AdsType adsType) {
            last = msg + " " + adsType;
        }

        public void onAdPreLoadSuccess(WyAdsInfo.AdsType adsType) {
            last = "preloaded";
        }

        public void onAdShow(WyAdsInfo.AdsType adsType) {
            last = "shown";
        }

        public void onAdPlayEnd(WyAdsInfo.AdsType adsType) {
            last = "ended";
        }

        public void onAdClosed(WyAdsInfo.AdsType adsType) {
            last = "closed";
        }

        public void onAdVideoBarClick(WyAdsInfo.AdsType adsType) {
            last = "clicked";
        }

        public void onAdRewarded(String data, WyAdsInfo.AdsType adsType) {
            last = "rewarded " + data;
        }

        public void onAdSkipped(WyAdsInfo.AdsType adsType) {
            last = "skipped";
        }
    }

    @Test
    public void gameAdsNeedInfoAndLoginAndAdViewsReachTheServer() throws InterruptedException {
        Activity game = GameHarness.initGame();
        Ads ads = new Ads();
        // A null info is refused before any login check, and with a null ad type, so the expected
        // message ends in " null".
        WySDK.wyShowAds(game, null, ads);
        assertEquals("wyAdsInfo is null! null", ads.last);

        Thread.sleep(1100); // one ad request a second
        WyAdsInfo info = new WyAdsInfo(null, "game-reward", WyAdsInfo.AdsType.REWARD);
        WySDK.wyShowAds(game, info, ads);
        // Before login the request is refused with the SDK's wy_please_login_first string,
        // followed by the ad type REWARD.
        assertEquals(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")) + " REWARD", ads.last);

        WyUserInfo user = GameHarness.loginVisitor(game);
        Thread.sleep(1100);
        // Clearing the field lets the assertNull below prove that no callback fired at all for the
        // logged-in request.
        ads.last = null;
        WySDK.wyShowAds(game, info, ads);
        // The init's development placement replaces the game's; the default channel layer shows none.
        assertEquals("dev-reward", info.getAdsId());
        assertNull(ads.last);

        // Going by the JSON the server records below, the arguments are type, remark, jump url,
        // time and count; the jump url does not appear in the report.
        WySDK.adView("reward", "title", "https://jump.example/", "5", "1");
        // The report arrives asynchronously, so the main looper is pumped until the server has
        // recorded it.
        GameHarness.idleUntil(() -> GameHarness.server.lastAdView() != null);
        assertEquals("{\"type\":\"reward\",\"count\":\"1\",\"time\":\"5\",\"remark\":\"title\",\"uid\":\"" + user.getUid() + "\"}",
                GameHarness.server.lastAdView().toString());
    }

    @Test
    public void pageAdsAndShareGoThroughTheChannelProvider() throws InterruptedException {
        Activity game = GameHarness.initGame();
        // SplUtil reads the page address from the webGameUrl extra; setup() takes the Activity
        // through create, start and resume so its WebView exists.
        SplUtil h5 = Robolectric.buildActivity(SplUtil.class, new Intent(game, SplUtil.class)
                .putExtra("webGameUrl", GameHarness.server.baseUrl() + "page/h5game")).setup().get();
        WebView page = h5.findViewById(AppUtils.getResourceId("wy_spl_wv_id", "id"));
        // The bridge is the object registered on the WebView under the name WyGameSdk; calling it
        // directly plays the part of the page's JavaScript.
        JsInterface bridge = (JsInterface) shadowOf(page).getJavascriptInterface("WyGameSdk");

        // With no ad loaded, the bridge answers through onAdsResult(-1000); the idle lets the
        // posted script evaluation run before the check.
        GameHarness.fromPage(() -> bridge.showAds("game-slot", "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onAdsResult(-1000)", shadowOf(page).getLastEvaluatedJavascript());

        // The page still asks for game-slot, yet loading dev-reward changes its answer to 1000, so
        // here too the bridge uses the init's placement.
        XSDK.loadAd("dev-reward");
        GameHarness.fromPage(() -> bridge.showAds("game-slot", "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onAdsResult(1000)", shadowOf(page).getLastEvaluatedJavascript());

        // Share has no game entry; the channel provider takes it and only logs the outcome.
        PubChannelMethod.getInstance().fusionShare(game, "TAPTAP", "title", "text", new String[]{"#game"}, null, null, null, "");
        // ShadowLog keeps every android.util.Log call, so the check searches the xx-game tag for
        // this exact line.
        assertTrue(ShadowLog.getLogsForTag("xx-game").stream().anyMatch(log -> log.msg.equals("no app to share to on TAPTAP")));
    }
}
