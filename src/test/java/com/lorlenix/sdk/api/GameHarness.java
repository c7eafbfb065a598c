/*
 * Lets the tests act as the game and the player around WySDK under Robolectric. startServer,
 * startGame, initGame and loginVisitor each build on the one before, so a test starts from the
 * furthest step it needs. The server is kept in a static field and reused for the rest of the JVM.
 * SDK answers come back through listeners, often after work on other threads, so idleUntil pumps
 * the main looper until a condition holds. The dialog and login-screen helpers find views by
 * resource name through AppUtils and tap or type as a player would, and fromPage calls a page
 * bridge from its own thread.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.user.login.LoginViewDialogFrame;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.stubs.server.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a game does around the SDK in the tests: its main Activity forwarding the lifecycle, the
 * server address setting pointed at the game-server stand-in, and waiting on the main looper for
 * answers that come back from other threads.
 */
public final class GameHarness {

    /** The game-server stand-in, one per test JVM. */
    public static GameServer server;

    private GameHarness() {
    }

    /** Records what a listener received. */
    public static class Answer<T> implements CallBackListener<T> {
        public T success;
        public String fail;
        /**
         * Both kinds of answer are counted, so a listener that fires twice shows calls of 2, while
         * success and fail keep only the latest values.
         */
        public int calls;

        @Override
        public void onSuccess(T data) {
            success = data;
            calls++;
        }

        @Override
        public void onFail(String msg) {
            fail = msg;
            calls++;
        }

        /**
         * True after the first onSuccess or onFail; this is what idleUntil waits on.
         */
        public boolean answered() {
            return calls > 0;
        }
    }

    /** Starts the stand-in once and points the SDK's wyRedirectUrl setting at it. */
    public static GameServer startServer() {
        // The server starts only once, but every call resets wyRedirectUrl, since a test such as
        // InitTest changes that setting.
        if (server == null) {
            try {
                server = GameServer.start();
            } catch (IOException e) {
                // An IOException on start becomes an AssertionError, so callers fail the test
                // without declaring IOException.
                throw new AssertionError(e);
            }
        }
        SdkConfig.wyRedirectUrl = server.initUrl();
        return server;
    }

    /** A game Activity that has forwarded onCreate, onStart and onResume to WySDK. */
    public static Activity startGame() {
        // setup() runs the Activity through create, start and resume; the WySDK calls then forward
        // those same steps, as a game's own Activity would.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WySDK.onCreate(activity);
        WySDK.onStart(activity);
        WySDK.onResume(activity);
        return activity;
    }

    /** A started game whose WySDK.init has succeeded against the stand-in. */
    public static Activity initGame() {
        startServer();
        Activity activity = startGame();
        Answer<String> init = new Answer<>();
        WySDK.init("1001", activity, false, init);
        // init answers after a round trip to the server, so the harness waits and fails the
        // calling test with init's message if it failed.
        idleUntil(init::answered);
        assertNotNull("init failed: " + init.fail, init.success);
        return activity;
    }

    /** The silent visitor login (login type "1") after a successful init. */
    public static WyUserInfo loginVisitor(Activity activity) {
        Answer<WyUserInfo> login = new Answer<>();
        WySDK.login(activity, false, "1", login);
        // Waits for the answer and returns the logged-in user, so tests can read its uid and
        // token.
        idleUntil(login::answered);
        assertNotNull("login failed: " + login.fail, login.success);
        return login.success;
    }

    /** Runs the main looper until the condition holds; fails after a minute. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, not Robolectric's clock, so a wait on a real server
        // thread still ends after 60000 ms.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            // Running the queued main-looper tasks lets answers posted from other threads reach
            // their listeners; the 10 ms sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The shown view of this resource id name in the topmost open dialog holding one, or null. */
    public static View dialogView(String id) {
        int res = AppUtils.getResourceId(id, "id");
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back to the oldest, so a view in a newer dialog wins over
        // one with the same id in an older dialog.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Robolectric keeps dismissed dialogs in this list, so isShowing filters them out, and
            // isShown then skips views hidden inside a showing dialog.
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(res) : null;
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Taps a dialog's view as a player would, once it shows. */
    public static void tap(String id) {
        // Waits first because dialogs often open after an async answer; the idle afterwards runs
        // whatever the click posted to the main looper.
        idleUntil(() -> dialogView(id) != null);
        dialogView(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into a dialog's field, once it shows. */
    public static void enter(String id, String text) {
        idleUntil(() -> dialogView(id) != null);
        ((TextView) dialogView(id)).setText(text);
    }

    /** The screen the SDK's login dialog shows now (its fragment in wy_base_fragment), or null. */
    public static Fragment loginStep() {
        LoginViewDialogFrame frame = LoginViewDialogFrame.getInstance();
        // A frame that is not added has no screen to search, so null is returned then.
        return frame.isAdded() ? frame.getChildFragmentManager().findFragmentById(AppUtils.getResourceId("wy_base_fragment", "id")) : null;
    }

    /** Waits until the login dialog shows a screen of this class, and returns it. */
    public static <F extends Fragment> F awaitLoginStep(Class<F> type) {
        // Waits for the view as well, since a fragment can be found before its view is built, and
        // view() needs that view.
        idleUntil(() -> type.isInstance(loginStep()) && loginStep().getView() != null);
        return type.cast(loginStep());
    }

    /** A view of a screen, by its resource name. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Fragment screen, String id) {
        // The cast is unchecked, so asking for the wrong view type fails only where the caller
        // uses the result.
        return (V) screen.getView().findViewById(AppUtils.getResourceId(id, "id"));
    }

    /** The game's WySDK.login with no saved account: the first-login screen, agreement ticked. */
    public static FirstLoginFragment firstLoginScreen(Activity activity, Answer<WyUserInfo> login) {
        WySDK.login(activity, login);
        FirstLoginFragment first = awaitLoginStep(FirstLoginFragment.class);
        // Clicks only when the box is unticked, since a click on a ticked box would untick it.
        if (!((android.widget.CheckBox) view(first, "wy_agreement_cb")).isChecked()) {
            view(first, "wy_agreement_cb").performClick();
        }
        return first;
    }

    /** A string resource of the SDK, by name. */
    public static String string(String name) {
        return AppUtils.getStringById(AppUtils.getResourceId(name, "string"));
    }

    /** Calls a JS bridge method as the page does: on the page's own thread, not the UI thread. */
    public static void fromPage(Runnable call) throws InterruptedException {
        Throwable[] thrown = new Throwable[1];
        // Anything the call throws is kept and rethrown on the test thread; a failure on the other
        // thread would not fail the test by itself.
        Thread thread = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        thread.start();
        // join makes the call finish before the test goes on, but anything the bridge posts to the
        // main looper still needs an idle afterwards.
        thread.join();
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }
}
