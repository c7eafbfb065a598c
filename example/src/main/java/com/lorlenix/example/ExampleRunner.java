/*
 * Runs the Play test through JUnitCore, prints each failure's stack trace and exits with 0 on
 * success or 1 otherwise. Play starts a local GameServer, points SdkConfig.wyRedirectUrl at it,
 * builds GameActivity under Robolectric and then drives init, login, enterGame, pay and exit in
 * that order. Each step waits on the matching listener's answered flag. The helpers build on one
 * another: await runs the main looper until a condition holds, screen uses await to find the pay
 * dialog's current child fragment, and tap clicks a view inside that fragment by its resource id
 * name.
 */
package com.lorlenix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.sdk.user.order.PayDialogFrame;
import com.lorlenix.stubs.server.GameServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Starts the game under Robolectric against the game-server stand-in, plays it as a player would
 * (init, silent visitor login, role report, pay, exit) and prints what its listeners receive.
 */
public class ExampleRunner {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Play.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Play {

        @Test
        public void play() throws Exception {
            GameServer server = GameServer.start();
            // The server address setting: init goes to the stand-in on this machine.
            SdkConfig.wyRedirectUrl = server.initUrl();

            // setup() runs create, start and resume, so init is already under way when get()
            // returns.
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            await(() -> game.init.answered);

            game.login();
            await(() -> game.login.answered);
            // enterGame reads the uid that login's onSuccess stored, so it needs the login above
            // to have succeeded.
            game.enterGame();

            // The stand-in's billing answers unpaid, so the player's "paid" ends in the pay failure.
            game.pay();
            System.out.println("[player] continues on the pay methods, closes the cashier, taps \"paid\"");
            // Each screen call waits until the named fragment is the one shown, so the taps follow
            // the dialog's own screen changes rather than fixed delays.
            tap(screen("LocalPayFragment"), "wy_continue_pay_btn");
            tap(screen("SplPayFragment"), "wy_close_btn");
            tap(screen("CheckPayStatusFragment"), "wy_already_complete_pay_tv");
            await(() -> game.pay.answered);

            // Back asks to leave; confirming calls the exit listener, then the SDK ends the process.
            game.onBackPressed();
            System.out.println("[player] confirms leaving the game");
            // The latest dialog is the exit confirmation that the back press just opened; the run
            // ends with this click and waits for nothing after it.
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(AppUtils.getResourceId("wy_common_dialog_sure", "id")).performClick();
        }

        /**
         * Returns the fragment in the dialog's wy_base_fragment container once it has the named
         * class and a created view. The one-element array lets the lambda hand out the fragment,
         * since a lambda cannot assign a local variable. If that fragment never shows, await's
         * time limit ends the run with an AssertionError.
         */
        private static Fragment screen(String name) {
            Fragment[] found = new Fragment[1];
            await(() -> {
                PayDialogFrame dialog = PayDialogFrame.instance;
                found[0] = dialog != null && dialog.isAdded()
                        ? dialog.getChildFragmentManager().findFragmentById(AppUtils.getResourceId("wy_base_fragment", "id")) : null;
                return found[0] != null && found[0].getClass().getSimpleName().equals(name) && found[0].getView() != null;
            });
            return found[0];
        }

        private static void tap(Fragment screen, String id) {
            // If the id is not in this screen's layout, findViewById returns null and the click
            // throws NullPointerException.
            View view = screen.getView().findViewById(AppUtils.getResourceId(id, "id"));
            view.performClick();
        }

        /**
         * Polls the condition. Between checks it runs every queued main-looper task, because the
         * Robolectric looper does not run them on its own, and it sleeps 10 ms so that other
         * threads can progress. After 60000 ms without success, or on interrupt, it throws
         * AssertionError.
         */
        private static void await(BooleanSupplier condition) {
            long end = System.currentTimeMillis() + 60000;
            while (!condition.getAsBoolean()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the game got no answer");
                }
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
