/*
 * Checks the exit confirmation that WySDK.exit shows, in three rounds on one game Activity:
 * cancel, confirm with no listener, and confirm with a listener. Only the last round ends the
 * game. The listener runs, the Activity finishes, System.exit(0) is attempted and the process is
 * marked as killed. A temporary SecurityManager intercepts that System.exit so the test JVM keeps
 * running.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void cancelClosesConfirmWithoutListenerOnlyClosesConfirmWithListenerEndsTheGame() {
        Activity game = GameHarness.startGame();
        // A one-element array lets the lambdas count listener calls, since a lambda can capture
        // only effectively final locals.
        int[] exits = new int[1];

        WySDK.exit(game, () -> exits[0]++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(AppUtils.getStringById(AppUtils.getResourceId("wy_sure_quit_game", "string")),
                text(dialog, "wy_common_dialog_msg"));
        click(dialog, "wy_common_dialog_cancel");
        assertFalse(dialog.isShowing());
        assertEquals(0, exits[0]);

        // With a null listener, confirming only closes the dialog and leaves the Activity running.
        WySDK.exit(game, null);
        dialog = ShadowDialog.getLatestDialog();
        click(dialog, "wy_common_dialog_sure");
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        WySDK.exit(game, () -> exits[0]++);
        // The previous manager is restored in finally, so later tests get the JVM's usual exit
        // handling even if the click throws.
        SecurityManager previous = System.getSecurityManager();
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, so only exit is intercepted.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Records the status and then throws, so System.exit ends in an exception instead
                // of stopping the JVM.
                exitStatus[0] = status;
                throw new SecurityException("the test JVM stays");
            }
        });
        try {
            click(ShadowDialog.getLatestDialog(), "wy_common_dialog_sure");
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(1, exits[0]);
        assertTrue(game.isFinishing());
        assertEquals(0, exitStatus[0]);
        // ShadowProcess records killProcess on the current pid, showing that the exit also kills
        // the process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(AppUtils.getResourceId(id, "id"))).getText().toString();
    }

    private static void click(Dialog dialog, String id) {
        dialog.findViewById(AppUtils.getResourceId(id, "id")).performClick();
    }
}
