/*
 * Derives orientation and a centred notch rectangle from the Activity's configuration and real
 * display size.
 */
package com.lorlenix.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Screen geometry for the notch helpers.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static boolean isPortrait(Activity activity) {
        // Every orientation other than landscape, undefined included, counts as portrait.
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A notch of the given size centred on the top edge in portrait, or on the left edge when
     * the screen is turned.
     */
    public static Rect getNotchRect(Activity activity, int notchWidth, int notchHeight) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        if (isPortrait(activity)) {
            // For example, a 1080 px wide screen with a 200x80 notch gives left 440 and Rect(440,
            // 0, 640, 80).
            int left = (metrics.widthPixels - notchWidth) / 2;
            return new Rect(left, 0, left + notchWidth, notchHeight);
        }
        // When the screen is turned, the notch's width runs down the left edge, so the rectangle
        // is notchHeight wide and notchWidth tall, centred on the real height.
        int top = (metrics.heightPixels - notchWidth) / 2;
        return new Rect(0, top, notchHeight, top + notchWidth);
    }
}
