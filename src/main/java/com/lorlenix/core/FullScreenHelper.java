/*
 * Lets an activity's window extend into the display cutout and reports the cutout's bounding
 * rectangles. On API 28 and later both steps go through the platform: the cutout mode in the
 * window attributes, then the decor view's root window insets. Before that, vendorSupport picks a
 * CutoutSupport helper from the manufacturer string. With no helper, or a helper that sees no
 * notch, nothing is applied and an empty list is reported. The singleton keeps no state between
 * calls.
 */
package com.lorlenix.core;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Full screen over the notch, and the notch rectangles: from the system on Android P and later,
 * from the vendor helpers before.
 */
public class FullScreenHelper {
    private static final FullScreenHelper INSTANCE = new FullScreenHelper();

    public static class NotchInfo {
        /** Empty when the screen has no notch, null when it could not be read. */
        public List<Rect> rects;
    }

    public interface NotchCallback {
        void onResult(NotchInfo notchInfo);
    }

    public static FullScreenHelper getInstance() {
        return INSTANCE;
    }

    public void setFullScreen(Activity activity) {
        Window window = activity.getWindow();
        // The mode is written back with setAttributes because that call is what makes the window
        // pick it up; the vendor branch is skipped on these versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            window.setAttributes(lp);
        } else {
            CutoutSupport support = vendorSupport();
            // A null helper, or one that sees no notch, leaves the window flags untouched.
            if (support != null && support.hasNotch(activity)) {
                support.applyNotchFlags(activity);
            }
        }
        // Runs on every API level and branch, after the cutout handling.
        StatusBarUtils.setFullScreen(activity);
    }

    /** Reads the notch once the window is laid out; the callback runs on the main thread. */
    public void fetchNotchInfo(final Activity activity, final NotchCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        // Posting defers the read until the decor view is attached; before that,
        // getRootWindowInsets returns null.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                final NotchInfo info = new NotchInfo();
                // Starts from an empty list, so every path that finds nothing reports no notch
                // rather than null.
                info.rects = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets insets = decorView.getRootWindowInsets();
                    // Null insets and a null cutout both leave the empty list in place.
                    DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                    if (cutout != null) {
                        info.rects = cutout.getBoundingRects();
                    }
                    callback.onResult(info);
                    return;
                }
                CutoutSupport support = vendorSupport();
                if (support == null || !support.hasNotch(activity)) {
                    callback.onResult(info);
                    return;
                }
                // The helper answers through its own callback, and info.rects becomes whatever
                // list it passes back.
                support.getNotchSize(activity, new CutoutSupport.RectsCallback() {
                    @Override
                    public void onResult(ArrayList<Rect> rects) {
                        info.rects = rects;
                        callback.onResult(info);
                    }
                });
            }
        });
    }

    private static CutoutSupport vendorSupport() {
        // Lower-casing with Locale.ROOT keeps matching independent of the device language. A null
        // manufacturer becomes empty, matches neither family, and so gets null.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return new NotchScreenHelper();
        }
        if (manufacturer.contains("oppo")) {
            return new OppoCutoutProvider();
        }
        return null;
    }
}
