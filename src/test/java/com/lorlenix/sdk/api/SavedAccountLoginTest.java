/*
 * Drives the saved-account login end to end under Robolectric, checking both the screens and the
 * accounts stored through AccountDao. Each WySDK.login goes through the login helper, which runs
 * the player's steps on the saved-accounts screen only when steps are given and then waits for the
 * game's answer. The steps must run in this order, because each login, deletion and token change
 * alters the saved rows and the last-used order that the next step expects.
 */
package com.lorlenix.sdk.api;

import static com.lorlenix.sdk.api.LoginScreens.await;
import static com.lorlenix.sdk.api.LoginScreens.openAccountScreen;
import static com.lorlenix.sdk.api.LoginScreens.submit;
import static com.lorlenix.sdk.api.LoginScreens.tap;
import static com.lorlenix.sdk.api.LoginScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenix.core.AccountDao;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.UserInfoCursor;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Auto-login with the saved account, the saved-accounts screen (choose, delete). */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountLoginTest {

    @Test
    public void savedAccountLogsInByTokenAndFromTheList() {
        Activity activity = GameHarness.initGame();
        WyUserInfo visitor = GameHarness.loginVisitor(activity);

        // A saved account with a good token: login needs no screen.
        WyUserInfo auto = login(activity, null);
        // The silent login returns the visitor's uid, so the stored token was reused without any
        // screen.
        assertEquals(visitor.getUid(), auto.getUid());

        // After logout the saved-accounts screen shows; another login way adds a second account.
        WySDK.logout(activity);
        WyUserInfo second = login(activity, () -> {
            // Before any tap, the screen shows the first saved name, which is the most recently
            // used account.
            assertEquals(savedNames().get(0), shownAccount());
            tap("wy_other_login_way_iv");
            openAccountScreen();
            tap("wy_register_account_tv");
            submit("player_two", "secret123");
        });

        // Both are listed, the last used first; deleting the visitor removes it from the device.
        WySDK.logout(activity);
        WyUserInfo chosen = login(activity, () -> {
            assertEquals("player_two", shownAccount());
            tap("wy_switch_account_ll");
            List<String> before = savedNames();
            // The popup lists the same names in the same order as the database snapshot taken just
            // before.
            assertEquals(before, listedAccounts());
            // Row 1 is the visitor because player_two was used last, and with two accounts saved
            // its clear button is visible.
            ViewGroup visitorRow = rows().get(1);
            assertEquals(View.VISIBLE, visitorRow.findViewById(id("wy_clear_btn")).getVisibility());
            visitorRow.findViewById(id("wy_clear_btn")).performClick();
            // The delete reaches storage: a list of [player_two, visitor] shrinks to its first
            // entry, [player_two].
            assertEquals(before.subList(0, 1), savedNames());
            rows().get(0).performClick();
            tap("wy_login_btn");
        });
        assertEquals(second.getUid(), chosen.getUid());

        // A token the server no longer takes falls back to the saved-accounts screen.
        AccountDao.updateToken(second.getUid(), "stale");
        WyUserInfo relogin = login(activity, () -> {
            // The expiry toast confirms that the screen came from the refused token and not from a
            // logout.
            GameHarness.idleUntil(() -> "login expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
            // With one saved account left, the list offers no delete.
            tap("wy_switch_account_ll");
            assertEquals(View.GONE, rows().get(0).findViewById(id("wy_clear_btn")).getVisibility());
            tap("wy_login_btn");
        });
        assertEquals(second.getUid(), relogin.getUid());
    }

    /** WySDK.login; the player's steps on the saved-accounts screen, if any; the game's answer. */
    private static WyUserInfo login(Activity activity, Runnable onScreen) {
        GameHarness.Answer<WyUserInfo> answer = new GameHarness.Answer<>();
        WySDK.login(activity, answer);
        // A null step list means no screen is expected, so the helper only waits for the answer.
        if (onScreen != null) {
            await(SwitchLoginAccountFragment.class);
            onScreen.run();
        }
        GameHarness.idleUntil(answer::answered);
        // The failure value is the assertion message, so a failed login reports its reason.
        assertNotNull(answer.fail, answer.success);
        return answer.success;
    }

    private static int id(String name) {
        return AppUtils.getResourceId(name, "id");
    }

    private static String shownAccount() {
        return ((TextView) view("xx_account_tv")).getText().toString();
    }

    /** The rows of the saved-accounts popup (the dividers between them left out). */
    private static List<ViewGroup> rows() {
        // Reads the latest popup window that Robolectric recorded; the first child of its content
        // view holds the rows.
        ViewGroup list = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        List<ViewGroup> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ViewGroup) {
                rows.add((ViewGroup) list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> listedAccounts() {
        List<String> names = new ArrayList<>();
        for (ViewGroup row : rows()) {
            names.add(((TextView) row.findViewById(id("wy_existing_account_tv"))).getText().toString());
        }
        return names;
    }

    /** Account names saved on the device, last used first. */
    private static List<String> savedNames() {
        List<String> names = new ArrayList<>();
        UserInfoCursor cursor = new UserInfoCursor(AccountDao.queryAccounts());
        // Walks the cursor from the first row to past the last one, so an empty table gives an
        // empty list.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            names.add(cursor.getUserInfo().getAccount());
        }
        cursor.close();
        return names;
    }
}
