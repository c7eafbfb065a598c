/*
 * Writes a display-cutout layout mode into window layout parameters, without checking the value.
 */
package com.lorlenix.core;

import android.view.WindowManager;

public final class DisplayCutoutUtil {

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attributes, int mode) {
        attributes.layoutInDisplayCutoutMode = mode;
    }
}
