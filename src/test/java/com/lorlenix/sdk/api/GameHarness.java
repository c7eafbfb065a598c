package com.lorlenix.sdk.api;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorlenix.core.SdkConfig;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.stubs.server.GameServer;

import org.robolectric.Robolectric;

import java.io.IOException;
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

        public boolean answered() {
            return calls > 0;
        }
    }

    /** Starts the stand-in once and points the SDK's wyRedirectUrl setting at it. */
    public static GameServer startServer() {
        if (server == null) {
            try {
                server = GameServer.start();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        SdkConfig.wyRedirectUrl = server.initUrl();
        return server;
    }

    /** A game Activity that has forwarded onCreate, onStart and onResume to WySDK. */
    public static Activity startGame() {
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
        idleUntil(init::answered);
        assertNotNull("init failed: " + init.fail, init.success);
        return activity;
    }

    /** The silent visitor login (login type "1") after a successful init. */
    public static WyUserInfo loginVisitor(Activity activity) {
        Answer<WyUserInfo> login = new Answer<>();
        WySDK.login(activity, false, "1", login);
        idleUntil(login::answered);
        assertNotNull("login failed: " + login.fail, login.success);
        return login.success;
    }

    /** Runs the main looper until the condition holds; fails after twenty seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls a JS bridge method as the page does: on the page's own thread, not the UI thread. */
    public static void fromPage(Runnable call) throws InterruptedException {
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        thread.start();
        thread.join();
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }
}
