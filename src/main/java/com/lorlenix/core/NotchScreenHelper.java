/*
 * Implements CutoutSupport by calling vendor system classes through reflection, so it runs where
 * those classes are absent. hasNotch and getNotchSize query a notch utility class. applyNotchFlags
 * wraps the window's layout params, adds a flag, then re-lays out the decor view. Every reflective
 * failure is swallowed: hasNotch yields false, getNotchSize reports null, and applyNotchFlags does
 * nothing.
 */
package com.lorlenix.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

@TargetApi(26)
public class NotchScreenHelper implements CutoutSupport {

    @Override
    public boolean hasNotch(Activity activity) {
        // Stays false when the class or method is missing or the call throws.
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the receiver argument is ignored.
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }

    @Override
    public void getNotchSize(Activity activity, CutoutSupport.RectsCallback callback) {
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            int[] ret = (int[]) get.invoke(HwNotchSizeUtil);
            ArrayList<Rect> rs = new ArrayList<Rect>();
            // The first two array entries go to DisplayUtils.getNotchRect, giving a one-element
            // list.
            rs.add(DisplayUtils.getNotchRect(activity, ret[0], ret[1]));
            callback.onResult(rs);
        } catch (Throwable e) {
            // A null list signals failure, including an array shorter than two entries.
            callback.onResult(null);
        }
    }

    @Override
    public void applyNotchFlags(Activity activity) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Class forName = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = forName.getConstructor(WindowManager.LayoutParams.class);
            Object newIns = con.newInstance(lp);
            Method method = forName.getMethod("addHwFlags", int.class);
            method.invoke(newIns, 0x10000);
            // The flag was added through a wrapper around the window's attributes; this re-applies
            // the decor view's layout so the change can take effect.
            window.getWindowManager().updateViewLayout(window.getDecorView(), window.getDecorView().getLayoutParams());
        } catch (Throwable e) {
        }
    }

}
