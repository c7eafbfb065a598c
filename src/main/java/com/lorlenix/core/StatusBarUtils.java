/*
 * Switches an activity's window between three looks: immersive full screen, a coloured status bar,
 * and a transparent status bar over the content. It does this through window flags, the status bar
 * colour and the decor view's system UI flags. The full-screen paths reuse
 * ViewUtils2.applyDecorFlags, so they share its immersive flag set.
 */
package com.lorlenix.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar modes for the SDK's own activities.
 */
public class StatusBarUtils {

    public static void setFullScreen(Activity activity) {
        Window window = activity.getWindow();
        // FLAG_FULLSCREEN hides the status bar at window level. The decor flags then hide the
        // navigation bar too and keep both hidden until the user swipes them in.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewUtils2.applyDecorFlags(window.getDecorView());
    }

    /**
     * @param colorId a colour resource id
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        Window window = activity.getWindow();
        // The status bar colour only shows when the window draws the bar background itself and the
        // translucent flag is off. That is why one flag is cleared and the other added before the
        // colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(AppUtils.getColor(colorId));
    }

    /**
     * A translucent status bar lets the content reach the top edge; with fullScreen the bar also
     * stays hidden.
     */
    public static void setTranslucent(Activity activity, boolean translucent, boolean fullScreen) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        if (!translucent) {
            // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every system UI flag, including
            // immersive ones set earlier. The window flags and bar colour stay as they are.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (fullScreen) {
            ViewUtils2.applyDecorFlags(decorView);
        } else {
            // The bar stays visible and transparent while the content lays out from the top edge.
            // LAYOUT_STABLE keeps the insets the same when the bars show or hide.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
