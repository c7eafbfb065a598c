/*
 * Shows a toast with the application context from any thread. Every public variant calls one
 * private method and differs only in short or long duration.
 */
package com.lorlenix.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class ToastUtils {

    private static void toast(final String msg, final int duration) {
        // Null or empty messages are dropped, so callers need no check of their own.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // A toast needs a looper thread. Calls from other threads are posted to the main looper,
        // so the method returns before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppUtils.getAppContext(), msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(AppUtils.getAppContext(), msg, duration).show());
        }
    }

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * The success, warning and error variants look exactly like show; only the short and long
     * groups differ.
     */
    public static void showSuccess(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showWarning(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showError(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }
}
