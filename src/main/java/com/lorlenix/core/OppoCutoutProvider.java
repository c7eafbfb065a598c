/*
 * Detects and measures a screen cutout on OPPO devices through vendor-specific lookups. hasNotch
 * queries a system feature, while getNotchSize reads a system property by reflection, parses it
 * into one Rect and hands it to the callback. Exceptions are swallowed on both paths, so hasNotch
 * returns false and getNotchSize reports null.
 */
package com.lorlenix.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

// Cutout support for OPPO devices
@TargetApi(26)
public class OppoCutoutProvider implements CutoutSupport {

    @Override
    public boolean hasNotch(Activity activity) {
        boolean ret = false;
        try {
            ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable ignore) { }
        return ret;
    }

    @Override
    public void getNotchSize(Activity activity, RectsCallback callback) {
        try {
            String property = readOppoCutoutProperty();
            // When the property is empty or null, the callback is never invoked at all.
            if (!TextUtils.isEmpty(property)) {
                // Property holds two points "x,y:x,y"; the coordinates are swapped when not in portrait
                String[] allSplit = property.split(":");
                // For "100,0:900,80" this gives Rect(100, 0, 900, 80) in portrait and Rect(0, 100,
                // 80, 900) otherwise.
                String[] leftSplit = allSplit[0].split(",");
                String[] rightSplit = allSplit[1].split(",");
                int left;
                int top;
                int right;
                int bottom;
                if (DisplayUtils.isPortrait(activity)) {
                    left = Integer.valueOf(leftSplit[0]);
                    top = Integer.valueOf(leftSplit[1]);
                    right = Integer.valueOf(rightSplit[0]);
                    bottom = Integer.valueOf(rightSplit[1]);
                } else {
                    left = Integer.valueOf(leftSplit[1]);
                    top = Integer.valueOf(leftSplit[0]);
                    right = Integer.valueOf(rightSplit[1]);
                    bottom = Integer.valueOf(rightSplit[0]);
                }
                Rect rect = new Rect(left, top, right, bottom);
                ArrayList<Rect> result = new ArrayList<>();
                result.add(rect);
                callback.onResult(result);
            }
        } catch (Throwable ignore) {
            // A value with a missing colon or comma, or with non-numeric text, throws above and
            // ends up here.
            callback.onResult(null);
        }
    }

    /**
     * Returns an empty string if reflection fails, which getNotchSize skips.
     */
    private static String readOppoCutoutProperty() {
        String property = "";
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getter = clz.getMethod("get", String.class);
            property = (String) getter.invoke(null, "ro.oppo.screen.heteromorphism");
        } catch (Throwable ignore) {
        }
        return property;
    }

    @Override
    @Deprecated
    public void applyNotchFlags(Activity activity) {

    }

}
