/*
 * Keeps one shared controller that links the floating magnet ball to the user-center dialog.
 * setActivity must be called first: showFrame, dismissFrame and getMagnetView all do nothing, or
 * return null, while no Activity is bound. The magnet view is never held here; each call finds it
 * through the CenterDialogFrame fragment tag on the bound Activity. Visibility and dismissal
 * changes are posted to the main looper, while showFrame and updateMagnetText act on the caller's
 * thread.
 */
package com.lorlenix.sdk.ui.usercenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 对话框控制器
 * 作为浮动按钮与对话框之间的中介
 */
public class CenterDialogController {
    /**
     * Volatile so that the double-checked locking in getInstance never gives another thread a
     * half-built instance.
     */
    private static volatile CenterDialogController instance;
    private final Object lock = new Object();

    private Activity activity;
    /**
     * Starts true and is stored even when no dialog exists, but it only reaches the view when a
     * magnet view is found at call time.
     */
    private boolean magnetVisible = true; // 磁吸球可见性控制

    private CenterDialogController() {
    }

    public static CenterDialogController getInstance() {
        if (instance == null) {
            synchronized (CenterDialogController.class) {
                if (instance == null) {
                    instance = new CenterDialogController();
                }
            }
        }
        return instance;
    }

    /**
     * 显示用户中心
     */
    public CenterDialogController showFrame() {
        if (activity != null) {
            // Runs on the calling thread, unlike dismissFrame, so callers must already be on the
            // main thread.
            CenterDialogFrame.showDialog(activity);
        }
        return this;
    }

    /**
     * 移除用户中心
     */
    public CenterDialogController dismissFrame() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        // The activity field is read when the runnable runs, so a setActivity call made in between
        // changes which Activity is dismissed.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    CenterDialogFrame.dismissDialog(activity);
                }
            }
        });
        return this;
    }

    /**
     * 设置Activity值
     */
    public CenterDialogController setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * 设置磁吸球可见性
     */
    public CenterDialogController setMagnetVisible(boolean visible) {
        synchronized (lock) {
            magnetVisible = visible;

            // 已绑定Activity时，在主线程刷新磁吸球
            if (activity != null) {
                CenterMagnetView magnetView = getMagnetView();
                if (magnetView != null) {
                    // The posted task reads magnetVisible under the lock instead of capturing
                    // visible, so if two calls race, the last value stored is the one applied.
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (lock) {
                                magnetView.updateVisible(magnetVisible);
                            }
                        }
                    });
                }
            }
        }
        return this;
    }

    /**
     * 更新磁吸球文本
     */
    public void updateMagnetText(String textTop, String textBottom) {
        CenterMagnetView magnetView = getMagnetView();
        if (magnetView != null) {
            magnetView.updateText(textTop, textBottom);
        }
    }

    /**
     * 获取磁吸球引用
     */
    public CenterMagnetView getMagnetView() {
        if (activity != null) {
            // The cast assumes the fragment under this tag is a CenterDialogFrame; the result is
            // null until the dialog has been shown.
            CenterDialogFrame dialog = (CenterDialogFrame) activity.getFragmentManager()
                    .findFragmentByTag("CenterDialogFrame");
            if (dialog != null) {
                return dialog.getMagnetView();
            }
        }
        return null;
    }
}
