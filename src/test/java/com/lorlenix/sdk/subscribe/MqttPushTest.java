/*
 * Exercises every kind of server push the SDK acts on over MQTT: red dot, user centre, popup,
 * marquee, alert, system notice and offline. It also follows the connection through background,
 * foreground, logout and a new login. Messages go out through the harness's GameServer. push()
 * follows each one with a marker red dot and runs the looper only until that marker has been
 * taken, so the earlier message has been handled by the time the assertions run. The static
 * counter keeps every marker unique, so one left over from an earlier test can never end a wait.
 */
package com.lorlenix.sdk.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.sdk.api.GameHarness;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.subscribe.MqttLibs.connect.MqttManager;
import com.lorlenix.sdk.ui.usercenter.CenterDialogFrame;
import com.lorlenix.sdk.ui.usercenter.UserCenterSidebarFrameLayout;
import com.lorlenix.stubs.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collections;

/** Pushes over MQTT after a login whose reply asks the SDK to subscribe. */
@RunWith(RobolectricTestRunner.class)
public class MqttPushTest {

    private Activity activity;
    private WyUserInfo user;
    private GameServer server;
    /**
     * Shared by push and awaitSubscribed and never reset. Each marker URL therefore differs from
     * every earlier one, including one still held in pendingUrl from a previous test.
     */
    private static int marks;

    @Before
    public void loginWithSubscribe() {
        activity = GameHarness.initGame();
        server = GameHarness.server;
        // Has to come before loginVisitor. As logoutDisconnectsAndOnlyALoginThatAsksConnects
        // shows, only the login right after this call subscribes.
        server.askOnNextLogin("subscribe", false);
        user = GameHarness.loginVisitor(activity);
        // Blocks until a message on the user's own topic actually arrives, so no test publishes
        // before the subscription is live.
        awaitSubscribed(GameServer.userTopic(user.getUid()));
    }

    @After
    public void logout() {
        // Logging out disconnects MQTT, as the logout test checks, so each test's login starts
        // with no connection left over.
        WySDK.logout(activity);
    }

    @Test
    public void redDotShowsOnTheBallAndUserCentreOpensAndCloses() {
        // Because push returns only after the marker behind this show is handled, the arrow's
        // visibility can be read straight away.
        push(GameServer.userTopic(user.getUid()), "{\"type\":\"red_dot\",\"action\":\"show\",\"url\":\"http://127.0.0.1/n\"}");
        View ball = ball();
        assertEquals(View.VISIBLE, ball.findViewById(id("wy_read_right_view")).getVisibility());
        // A hide sent to all users must also reach this user's ball, turning the arrow to
        // INVISIBLE rather than GONE.
        push(GameServer.ALL_TOPIC, "{\"type\":\"red_dot\",\"action\":\"hide\"}");
        assertEquals(View.INVISIBLE, ball.findViewById(id("wy_read_right_view")).getVisibility());

        // The user centre takes the last red dot's link as its page, so these two wait on the view.
        server.publish(GameServer.ALL_TOPIC, "{\"type\":\"ucenter\",\"action\":\"open\",\"url\":\"http%3A%2F%2F127.0.0.1%2Fc\"}");
        GameHarness.idleUntil(() -> activity.getFragmentManager().findFragmentByTag("center") != null);
        DialogFragment centre = (DialogFragment) activity.getFragmentManager().findFragmentByTag("center");
        WebView page = centre.getView().findViewById(id("wy_center_ball_wv"));
        assertEquals("http://127.0.0.1/c", shadowOf(page).getLastLoadedUrl());
        server.publish(GameServer.ALL_TOPIC, "{\"type\":\"ucenter\",\"action\":\"close\"}");
        // Closing removes the dialog fragment later on the looper, so the test waits for isAdded
        // to turn false.
        GameHarness.idleUntil(() -> !centre.isAdded());
    }

    @Test
    public void popupOpensTheWebPageAndItsCloseButtonShutsIt() {
        // shade_close 0 means a tap outside the box must leave the popup open. close_button 1
        // provides the button clicked further down. The URL, query included, is percent-encoded.
        push(GameServer.ALL_TOPIC, "{\"type\":\"popup\",\"is_alpha\":\"0\",\"close_button\":\"1\",\"shade_close\":\"0\","
                + "\"url\":\"http%3A%2F%2F127.0.0.1%2Fpopup%3Fa%3D1\",\"style\":{\"width\":\"300\",\"height\":\"200\"}}");
        DialogFragment popup = (DialogFragment) activity.getFragmentManager().findFragmentByTag("PopupDialogFrame");
        // The popup's root holds one box. Its first child is the WebView and its second the close
        // button.
        ViewGroup box = (ViewGroup) ((ViewGroup) popup.getView()).getChildAt(0);
        assertEquals("http://127.0.0.1/popup?a=1", shadowOf((WebView) box.getChildAt(0)).getLastLoadedUrl());
        // A click on the root stands for a tap on the shade around the box.
        popup.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("shade_close 0 keeps it open", popup.isAdded());
        box.getChildAt(1).performClick();
        GameHarness.idleUntil(() -> !popup.isAdded());
    }

    @Test
    public void marqueeScrollsTheNoticeAndATapOpensItsLink() {
        push(GameServer.ALL_TOPIC, "{\"type\":\"marquee\",\"message\":\"server notice\",\"speed\":\"50\",\"count\":\"2\","
                + "\"position\":\"top\",\"click\":{\"action\":\"jump\",\"url\":\"http%3A%2F%2F127.0.0.1%2Fm\"}}");
        View barrage = activity.findViewById(id("wy_mqtt_marquee_mv"));
        assertEquals(View.VISIBLE, barrage.getVisibility());
        // Drawing once onto a throwaway bitmap runs the view's onDraw before the tap, as a frame
        // on screen would.
        barrage.draw(new Canvas(Bitmap.createBitmap(barrage.getWidth(), barrage.getHeight(), Bitmap.Config.ARGB_8888)));
        // A down and an up at (5, 5) make a tap inside the bar. The click's jump action has to
        // start an activity for the decoded URL.
        tap(barrage, 5, 5);
        // Robolectric hands out each started intent only once, so every check reads the intent its
        // own action produced.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/m", opened.getDataString());
    }

    @Test
    public void alertButtonsJumpOrEndTheProcess() {
        push(GameServer.ALL_TOPIC, "{\"type\":\"alert\",\"title\":\"Notice\",\"message\":\"Update\",\"buttons\":["
                + "{\"label\":\"Open\",\"click\":{\"action\":\"jump\",\"url\":\"http%3A%2F%2F127.0.0.1%2Fa\"}},"
                + "{\"label\":\"Quit\",\"click\":{\"action\":\"exit\"}}]}");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Notice", ((TextView) alert.findViewById(id("wy_my_dialog_title_tv"))).getText().toString());
        TextView open = alert.findViewById(id("wy_my_dialog_button1_tx"));
        assertEquals("Open", open.getText().toString());
        // The click must both close the alert and start a view of the decoded URL.
        open.performClick();
        assertFalse(alert.isShowing());
        assertEquals("http://127.0.0.1/a", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // An alert with a single Quit button puts that button in the first slot,
        // wy_my_dialog_button1_tx.
        push(GameServer.ALL_TOPIC, "{\"type\":\"alert\",\"message\":\"Bye\",\"buttons\":[{\"label\":\"Quit\",\"click\":{\"action\":\"exit\"}}]}");
        ShadowDialog.getLatestDialog().findViewById(id("wy_my_dialog_button1_tx")).performClick();
        // Robolectric's ShadowProcess records the kill instead of ending the test JVM, so the exit
        // action can be checked here.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void systemMessagePostsANotificationAndAsksForThePermission() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The host's notification service answers the SDK's reflective check with "off", so the
        // SDK first asks the player to turn notifications on.
        push(GameServer.ALL_TOPIC, "{\"type\":\"system\",\"title\":\"Gift\",\"message\":\"Come back\",\"icon_url\":\""
                + server.baseUrl() + "icon.png\"}");
        // The icon is served by the harness's server. The looper runs until the notification has
        // been posted, however long that takes.
        GameHarness.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Dialog ask = ShadowDialog.getLatestDialog();
        // The prompt text is compared as a literal, so any change to the SDK's wording breaks this
        // check.
        assertEquals("是否开启通知权限？", ((TextView) ask.findViewById(id("wy_my_dialog_content_tv"))).getText().toString());
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Gift", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", notice.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void offlineDisconnectsAndRetriesAfterTheGivenSeconds() {
        // retry 1 means come back after one second. The test waits for the drop, then for delivery
        // on the all-users topic again.
        push(GameServer.ALL_TOPIC, "{\"type\":\"offline\",\"retry\":\"1\"}");
        GameHarness.idleUntil(() -> !MqttManager.getInstance().isConneect());
        awaitSubscribed(GameServer.ALL_TOPIC);

        // retry 0 means the client must still be disconnected after three seconds of wall time.
        server.publish(GameServer.ALL_TOPIC, "{\"type\":\"offline\",\"retry\":\"0\"}");
        GameHarness.idleUntil(() -> !MqttManager.getInstance().isConneect());
        idleFor(3000);
        assertFalse(MqttManager.getInstance().isConneect());
    }

    @Test
    public void backgroundDropsTheExitTopicAndForegroundTakesItBack() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Robolectric now reports this process as cached, so when onStop runs the SDK sees the
        // game as being in the background.
        shadowOf(am).setProcesses(Collections.singletonList(info));
        WySDK.onStop(activity);
        // The log prefix is matched literally, so it has to stay the same as the SDK's log text.
        GameHarness.idleUntil(() -> logged("后台在线订阅 onSuccess"));
        String show = "{\"type\":\"red_dot\",\"action\":\"show\"}";
        push(GameServer.userTopic(user.getUid()), show);
        View arrow = ball().findViewById(id("wy_read_right_view"));
        // In the background the user's topic is dropped, so the show never reaches the ball. push
        // still returns, because its marker travels on the all-users topic, which stays
        // subscribed.
        assertEquals(View.INVISIBLE, arrow.getVisibility());

        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        WySDK.onResume(activity);
        GameHarness.idleUntil(() -> logged("前台在线订阅 onSuccess"));
        push(GameServer.userTopic(user.getUid()), show);
        assertEquals(View.VISIBLE, arrow.getVisibility());
    }

    @Test
    public void logoutDisconnectsAndOnlyALoginThatAsksConnects() {
        WySDK.logout(activity);
        GameHarness.idleUntil(() -> !MqttManager.getInstance().isConneect());
        GameHarness.loginVisitor(activity);
        // Two seconds of wall time give any connection the chance to appear before the check that
        // there is none.
        idleFor(2000);
        assertFalse(MqttManager.getInstance().isConneect());

        WySDK.logout(activity);
        // The player logs in again once the logout has taken the ball away (it shows the pushes).
        GameHarness.idleUntil(() -> activity.getFragmentManager().findFragmentByTag("CenterDialogFrame") == null);
        server.askOnNextLogin("subscribe", false);
        GameHarness.loginVisitor(activity);
        // loginVisitor brings back the same visitor account, so the first login's uid still names
        // the user's topic.
        awaitSubscribed(GameServer.userTopic(user.getUid()));
    }

    @Test
    public void messageWithoutTypeIsDroppedAndTheConnectionStays() {
        push(GameServer.ALL_TOPIC, "{\"action\":\"show\"}");
        // The log line shows that the handler catches the NullPointerException from the missing
        // type and logs it under xx-game, and the connection survives.
        assertTrue(logged("mqtt messageArrived " + GameServer.ALL_TOPIC + ": java.lang.NullPointerException"));
        assertTrue(MqttManager.getInstance().isConneect());
    }
    private View ball() {
        // The floating ball sits inside the CenterDialogFrame fragment. Its magnet view holds the
        // red-dot arrow.
        return ((CenterDialogFrame) activity.getFragmentManager().findFragmentByTag("CenterDialogFrame")).getMagnetView().getView();
    }

    private static boolean logged(String start) {
        // Searches every xx-game log line that ShadowLog has kept so far for one starting with the
        // given prefix.
        return ShadowLog.getLogsForTag("xx-game").stream().anyMatch(line -> line.msg.startsWith(start));
    }

    private static void idleFor(long millis) {
        // Uses the wall clock, not Robolectric's looper clock, so the wait also covers work done
        // on other threads, such as the MQTT client's.
        long end = System.currentTimeMillis() + millis;
        GameHarness.idleUntil(() -> System.currentTimeMillis() > end);
    }

    private static int id(String name) {
        return AppUtils.getResourceId(name, "id");
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and meta state 0. That is enough for the view to treat
        // them as a tap at (x, y).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper until a red dot sent on the topic now and then comes through. */
    private void awaitSubscribed(String topic) {
        String mark = "http://127.0.0.1/ready" + (++marks);
        int[] loops = {0};
        GameHarness.idleUntil(() -> {
            // Publishes again every twentieth pass, starting with the first, because a message
            // sent before the subscription is live never reaches the client.
            if (loops[0]++ % 20 == 0) {
                // An empty action changes nothing visible. The red dot only sets pendingUrl, which
                // is what the loop watches.
                server.publish(topic, "{\"type\":\"red_dot\",\"action\":\"\",\"url\":\"" + mark + "\"}");
            }
            return mark.equals(UserCenterSidebarFrameLayout.pendingUrl);
        });
    }

    /**
     * Publishes a message, then a red dot that only carries a fresh link, and runs the main looper
     * until the SDK has taken that link: the message before it has been handled by then.
     */
    private void push(String topic, String json) {
        server.publish(topic, json);
        String mark = "http://127.0.0.1/mark" + (++marks);
        // The marker always uses the all-users topic, even when json went to the user's topic.
        // Handling json first relies on both being delivered in publish order.
        server.publish(GameServer.ALL_TOPIC, "{\"type\":\"red_dot\",\"action\":\"\",\"url\":\"" + mark + "\"}");
        GameHarness.idleUntil(() -> mark.equals(UserCenterSidebarFrameLayout.pendingUrl));
    }
}
