/*
 * Each implementation handles one vendor's notch: hasNotch checks for one, getNotchSize sends the
 * rectangles to a callback, applyNotchFlags changes the window.
 */
package com.lorlenix.core;

import android.app.Activity;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Vendor-specific access to a screen notch on devices before Android P.
 */
public interface CutoutSupport {

    /** Receives the notch rectangles, or null when they cannot be read. */
    interface RectsCallback {
        void onResult(ArrayList<Rect> rects);
    }

    boolean hasNotch(Activity activity);

    void getNotchSize(Activity activity, RectsCallback callback);

    /** Lets the window draw into the notch area. */
    void applyNotchFlags(Activity activity);
}
