/*
 * Exercises the SDK's pay paths through the web cashier. WySDK.pay and h5CoinPay open a
 * PayDialogFrame whose screens follow in turn: pay methods, web cashier, then a status check that
 * asks the test server whether the order is paid. The shown helper waits for each screen by class
 * name, and tap clicks a view inside it. The pause helper separates calls because the SDK ignores
 * a second pay that comes within a second of the last one. payChecks covers the refusals that
 * happen before or instead of an order.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.JsInterface;
import com.lorlenix.sdk.api.GameHarness.Answer;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.ui.SplUtil;
import com.lorlenix.sdk.user.order.PayDialogFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void payAndCoinPayThroughTheWebCashier() throws InterruptedException {
        Activity activity = GameHarness.initGame();
        // The visitor uid is reused for every order in this test so the orders belong to the
        // logged-in player.
        String uid = GameHarness.loginVisitor(activity).getUid();

        // The stand-in answers unpaid: the player's "paid" ends in failure after the code's tries.
        pause();
        Answer<String> unpaid = new Answer<>();
        WySDK.pay(activity, payInfo(uid, "6"), unpaid);
        Fragment methods = shown("LocalPayFragment");
        ListView list = methods.getView().findViewById(AppUtils.getResourceId("wy_pay_list_view", "id"));
        // With the test server's setup, exactly one pay method is listed.
        assertEquals(1, list.getAdapter().getCount());
        // Closing the cashier without paying leads to the status screen, and "already completed"
        // makes the SDK query the order. Because the server still has the order unpaid, the
        // listener gets "支付失败".
        tap(methods, "wy_continue_pay_btn");
        tap(shown("SplPayFragment"), "wy_close_btn");
        tap(shown("CheckPayStatusFragment"), "wy_already_complete_pay_tv");
        GameHarness.idleUntil(unpaid::answered);
        assertEquals("支付失败", unpaid.fail);

        // Paid through the test's own call to the stand-in; its order-extra popup comes first.
        pause();
        // The popup is tied to the next order-extra request, so it is set before the pay call that
        // triggers it.
        GameHarness.server.popupOnNextOrderExtra(GameHarness.server.baseUrl() + "page/service");
        Answer<String> paid = new Answer<>();
        WySDK.pay(activity, payInfo(uid, "6"), paid);
        tap(shown("LocalPayFragment"), "wy_continue_pay_btn");
        // The one-element array lets the waiting lambda keep the fragment it found, since a lambda
        // cannot assign a local variable.
        Fragment[] popup = new Fragment[1];
        GameHarness.idleUntil(() -> (popup[0] = activity.getFragmentManager().findFragmentByTag("PopupDialogFrame")) != null
                && popup[0].getView() != null);
        popup[0].getView().performClick();
        tap(shown("SplPayFragment"), "wy_close_btn");
        // The order is marked paid after the cashier closes but before the status check, so the
        // check sees it as paid.
        GameHarness.server.markPaid(GameHarness.server.lastOrderId());
        tap(shown("CheckPayStatusFragment"), "wy_already_complete_pay_tv");
        GameHarness.idleUntil(paid::answered);
        assertEquals("支付成功", paid.success);

        // Coin pay: a coin order, the same way.
        pause();
        Answer<String> coin = new Answer<>();
        WySDK.h5CoinPay(activity, payInfo(uid, "3"), coin);
        tap(shown("LocalPayFragment"), "wy_continue_pay_btn");
        tap(shown("SplPayFragment"), "wy_close_btn");
        GameHarness.server.markPaid(GameHarness.server.lastOrderId());
        // Here the cancel choice is tapped, yet the result is success, because the order was
        // already marked paid before the status check.
        tap(shown("CheckPayStatusFragment"), "wy_already_cancel_pay_tv");
        GameHarness.idleUntil(coin::answered);
        assertEquals("支付成功", coin.success);
        // Each pay heard once, the coin result on the coin listener only.
        assertEquals(1, unpaid.calls);
        assertEquals(1, paid.calls);

        // Coin pay asked by the H5 game page: the page hears the result.
        pause();
        // The H5 game activity is built with the test server's game page, and the pay call comes
        // through the JsInterface that the page's WebView registers as "WyGameSdk".
        SplUtil h5 = Robolectric.buildActivity(SplUtil.class, new Intent(activity, SplUtil.class)
                .putExtra("webGameUrl", GameHarness.server.baseUrl() + "page/h5game")).setup().get();
        WebView page = h5.findViewById(AppUtils.getResourceId("wy_spl_wv_id", "id"));
        JsInterface bridge = (JsInterface) shadowOf(page).getJavascriptInterface("WyGameSdk");
        // The JSON has the shape the bridge's coinPay reads: an order amount of 3 and the player's
        // user id.
        GameHarness.fromPage(() -> bridge.coinPay("{\"order\":{\"amount\":\"3\"},\"user\":{\"id\":\"" + uid + "\"}}"));
        tap(shown("LocalPayFragment"), "wy_continue_pay_btn");
        tap(shown("SplPayFragment"), "wy_close_btn");
        GameHarness.server.markPaid(GameHarness.server.lastOrderId());
        tap(shown("CheckPayStatusFragment"), "wy_already_cancel_pay_tv");
        // After the dialog is gone, the main looper is idled once more so the JavaScript callback
        // is loaded into the page before it is checked.
        GameHarness.idleUntil(() -> PayDialogFrame.instance == null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:wyPay_Callback('支付成功')", shadowOf(page).getLastLoadedUrl());

        // A wallet link from the cashier: the wallet app is not installed.
        pause();
        // With activity checking on, Robolectric fails startActivity for intents that no activity
        // resolves, so the wallet app counts as not installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Answer<String> wallet = new Answer<>();
        WySDK.pay(activity, payInfo(uid, "6"), wallet);
        tap(shown("LocalPayFragment"), "wy_continue_pay_btn");
        WebView web = shown("SplPayFragment").getView().findViewById(AppUtils.getResourceId("wy_pay_wv", "id"));
        // The cashier's WebViewClient is called directly with a wallet-scheme URL, which is the
        // kind of link the cashier hands to an outside app.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        assertEquals("请检查是否已安装客户端", wallet.fail);
        // The failed wallet launch also closes the pay dialog.
        GameHarness.idleUntil(() -> PayDialogFrame.instance == null);
    }

    @Test
    public void payChecks() {
        Activity activity = GameHarness.initGame();
        Answer<String> answer = new Answer<>();
        pause();
        // With no uid, the SDK shows a login toast instead of starting a pay.
        WySDK.pay(activity, payInfo(null, "6"), answer);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        WyUserInfo user = GameHarness.loginVisitor(activity);

        pause();
        // A uid that is not the logged-in player gets a parameter toast, and the listener is never
        // called.
        WySDK.pay(activity, payInfo("999", "6"), answer);
        assertEquals("支付参数异常", ShadowToast.getTextOfLatestToast());
        assertEquals(0, answer.calls);

        pause();
        // An amount that is not a number fails through the listener, and the message includes the
        // bad value.
        WySDK.pay(activity, payInfo(user.getUid(), "six"), answer);
        assertEquals("请填写完整的支付参数msg:This order amount parameter is abnormal:six", answer.fail);

        // A missing role field: the pay fails and no order is created.
        pause();
        // The last order id is saved so the test can show later that no new order was made.
        String lastOrder = GameHarness.server.lastOrderId();
        Answer<String> noRole = new Answer<>();
        WyPayInfo info = payInfo(user.getUid(), "6");
        info.setRoleName("");
        WySDK.pay(activity, info, noRole);
        GameHarness.idleUntil(noRole::answered);
        assertEquals("支付失败", noRole.fail);
        // The pause gives any late order request time to arrive before the order id is compared.
        pause();
        assertEquals(lastOrder, GameHarness.server.lastOrderId());

        // A second tap within a second is dropped; closing the pay methods cancels the first.
        Answer<String> first = new Answer<>();
        Answer<String> second = new Answer<>();
        // The second call comes within one second of the first, so it is dropped and its listener
        // is never called. Closing the method screen then answers only the first call.
        WySDK.pay(activity, payInfo(user.getUid(), "6"), first);
        WySDK.pay(activity, payInfo(user.getUid(), "6"), second);
        tap(shown("LocalPayFragment"), "wy_close_pay_iv");
        assertEquals("已取消支付", first.fail);
        assertEquals(0, second.calls);
    }

    /**
     * Builds a complete order for the given uid and amount. The nanoTime suffix gives every call
     * its own CP bill number.
     */
    static WyPayInfo payInfo(String uid, String amount) {
        WyPayInfo info = new WyPayInfo();
        info.setUid(uid);
        info.setOrderAmount(amount);
        info.setCpBillNo("cp-" + System.nanoTime());
        info.setServerId("1");
        info.setServerName("S1");
        info.setRoleId("r1");
        info.setRoleName("hero");
        info.setRoleLevel("10");
        return info;
    }

    /** Waits until the pay dialog shows this screen. */
    static Fragment shown(String name) {
        Fragment[] found = new Fragment[1];
        GameHarness.idleUntil(() -> {
            PayDialogFrame dialog = PayDialogFrame.instance;
            if (dialog == null || !dialog.isAdded()) {
                return false;
            }
            Fragment f = dialog.getChildFragmentManager().findFragmentById(AppUtils.getResourceId("wy_base_fragment", "id"));
            found[0] = f;
            return f != null && f.getClass().getSimpleName().equals(name) && f.getView() != null;
        });
        return found[0];
    }

    /**
     * The id is the assertion message, so a missing view names itself in the failure.
     */
    static void tap(Fragment screen, String id) {
        View v = screen.getView().findViewById(AppUtils.getResourceId(id, "id"));
        assertNotNull(id, v);
        v.performClick();
    }

    /** More than the SDK's one-second guard against a second tap. */
    static void pause() {
        // 1100 ms gives 100 ms of margin over the one-second guard, and idleUntil keeps going
        // until the clock passes end.
        long end = System.currentTimeMillis() + 1100;
        GameHarness.idleUntil(() -> System.currentTimeMillis() > end);
    }
}
