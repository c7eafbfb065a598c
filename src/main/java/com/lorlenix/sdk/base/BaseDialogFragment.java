/*
 * Base dialog fragment that inflates a root view for subclasses, stretches its dialog window over
 * the system bars and full screen, and clears window flags on the host activity when destroyed.
 * getRootView must run before obtainView, because obtainView reads the rootView it stores. show
 * sets its two flags before any null check, then adds itself in a transaction committed with state
 * loss allowed.
 */
package com.lorlenix.sdk.base;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorlenix.core.DisplayCutoutUtil;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.ViewUtils2;
import com.lorlenix.sdk.api.WyMiddle;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Only acts on Android P and above: it lets the dialog lay out without limits and into the
     * display cutout's short edges. The attributes are read, changed and written back with
     * setAttributes so the change takes effect.
     */
    public static void setDialogAndroidP(Dialog dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // 设置页面可以覆盖到耳朵屏区域
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                // 全屏模式，页面内容可以延伸到耳朵屏区域
                DisplayCutoutUtil.setLayoutInDisplayCutoutMode(layoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                dialog.getWindow().setAttributes(layoutParams);
            } else {
                FileLogger.errorLong("dialog全屏设置失败,dialog或window为空");
            }

        }
    }

    View rootView;

    public View getRootView(ViewGroup container, int layoutId) {
        // Caches the hosting activity in mContext as a side effect; inflating with attachToRoot
        // false leaves attaching the view to the caller.
        mContext = getActivity();
        rootView = LayoutInflater.from(mContext).inflate(layoutId, container, false);
        return rootView;
    }

    public <T extends View> T obtainView(int id) {
        // Returns null rather than throwing when getRootView has not run yet.
        if (null == rootView) {
            return null;
        }
        return rootView.findViewById(id);
    }

    Context mContext;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getShowsDialog is false when the fragment is embedded as a normal view, and in that case
        // there is no dialog window to decorate.
        if (getShowsDialog()) {
            ViewUtils2.applyDecorFlags(getDialog().getWindow().getDecorView());
            ViewUtils2.applyWindowInsets(getDialog().getWindow().getDecorView());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出时清除窗口标志
        Window window = getActivity() != null ? getActivity().getWindow() : WyMiddle.mainActivity == null ? null : WyMiddle.mainActivity.getWindow();
        if (window != null) {
            ViewUtils2.clearWindowFlags(window);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() == null) {
                return;
            }

            //更改透明状态栏和背景色
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // 设置状态栏透明
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 设置虚拟按键区域也透明
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // 启用全屏模式
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    boolean mShownByMe;
    boolean mDismissed;

    @Override
    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        mShownByMe = true;
        if (manager == null) {
            FileLogger.error("BaseDialogFragment show: manager is null");
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        if (ft == null) {
            FileLogger.error("BaseDialogFragment show: ft is null");
            return;
        }

        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
