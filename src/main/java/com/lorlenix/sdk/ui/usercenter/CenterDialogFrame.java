/*
 * Shows a small floating window pinned to the left edge of an activity that hosts a
 * CenterMagnetView child fragment. The static showDialog and dismiss helpers find the fragment by
 * the fixed tag "CenterDialogFrame", and showDialog does not add a second one when that tag is
 * already found. The framework then calls onCreate, which sets a translucent theme, and
 * onCreateDialog, which sizes and places the window. Next, onCreateView builds a plain container
 * and commits the magnet child into it.
 */
package com.lorlenix.sdk.ui.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.ViewUtils2;
import com.lorlenix.sdk.base.BaseDialogFragment;

public class CenterDialogFrame extends BaseDialogFragment {

    private CenterMagnetView magnetView;


    /**
     * 关闭弹窗
     */
    public static void dismiss(Activity activity) {
        // A null or finishing activity is silently ignored. dismissAllowingStateLoss lets this run
        // even after the activity has saved its state, and any other exception is only logged.
        if (activity != null && !activity.isFinishing()) {
            try {
                android.app.FragmentManager fragmentManager = activity.getFragmentManager();
                android.app.DialogFragment dialogFragment = (android.app.DialogFragment) fragmentManager.findFragmentByTag("CenterDialogFrame");

                if (dialogFragment != null) {
                    dialogFragment.dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                FileLogger.warn("CenterDialogFrame", "Dismiss dialog error: " + e.getMessage());
            }
        }
    }

    /**
     * 创建新实例
     *
     * @return CenterDialogFrame
     */
    public static CenterDialogFrame newInstance() {
        return new CenterDialogFrame();
    }

    /**
     * 显示弹窗
     */
    public static void showDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            android.app.FragmentManager fragmentManager = activity.getFragmentManager();

            // 检查是否已经存在弹窗
            android.app.DialogFragment existingDialog = (android.app.DialogFragment) fragmentManager.findFragmentByTag("CenterDialogFrame");

            // The tag lookup keeps repeated calls from stacking several floating windows. The
            // existing one is left as is and a warning is logged.
            if (existingDialog == null) {
                BaseDialogFragment myDialogFragment = newInstance();

                try {
                    myDialogFragment.show(fragmentManager, "CenterDialogFrame");
                } catch (Exception e) {
                    FileLogger.warn("CenterDialogFrame", "Show dialog error: " + e.getMessage());
                }
            } else {
                FileLogger.warn("CenterDialogFrame", "CenterDialogFrame is already showing");
            }
        } else {
            FileLogger.warn("CenterDialogFrame", "Activity is null or finishing");
        }
    }

    /**
     * Holds null until onCreateView has run, and it is replaced each time the view is rebuilt.
     */
    public CenterMagnetView getMagnetView() {
        return magnetView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0x00000001, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(0));

            int orientation = getResources().getConfiguration().orientation;
            boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

            // Only a landscape phone skips FLAG_LAYOUT_NO_LIMITS. Portrait on any device, and
            // landscape on a tablet, let the window extend past the screen decorations.
            if (!isLandscape || ViewUtils2.isTablet(getActivity())) {
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

            WindowManager.LayoutParams lp = window.getAttributes();
            // 使用左侧垂直居中
            lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL; // 左侧垂直居中
            lp.width = ViewUtils2.dp(70.0F);
            lp.height = ViewUtils2.dp(70.0F);
            lp.x = ViewUtils2.dpInt(0);
            // 微调上下位置：负值上移，正值下移
            lp.y = -ViewUtils2.screenHeight() / 5;
            // With both flags set, touches outside the 70dp square and key input reach the
            // activity behind. The window therefore floats over the game or app without blocking
            // it.
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 添加无焦点标志
            window.setAttributes(lp);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 注意：使用android.app.Fragment，不是androidx.fragment.app.Fragment
        View fragmentContainer = new android.widget.FrameLayout(getActivity());
        // The id is generated at runtime because the container is built in code rather than
        // inflated from a layout, and the transaction below needs an id to target.
        int containerId = View.generateViewId();
        fragmentContainer.setId(containerId);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        fragmentContainer.setLayoutParams(layoutParams);

        try {
            magnetView=CenterMagnetView.newInstance();
            // Using the child fragment manager ties the magnet fragment's lifecycle to this
            // dialog, so it goes away when the dialog is dismissed. commitAllowingStateLoss avoids
            // an exception if state is already saved.
            android.app.FragmentManager fragmentManager = getChildFragmentManager();
            android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.replace(containerId, magnetView);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            FileLogger.warn("CenterDialogFrame", "Init fragment error: " + e.getMessage());
        }

        return fragmentContainer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FileLogger.warn("CenterDialogFrame", "CenterDialogFrame dismissed");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This looks up an id by resource name, not the generated container id. When nothing
        // matches, the code only logs a warning and takes no further action.
        int containerId = AppUtils.getResourceId("wy_base_fragment", "id");
        View fragmentContainer = view.findViewById(containerId);

        if (fragmentContainer == null) {
            FileLogger.warn("CenterDialogFrame", "Fragment container not found");
        }
    }
}
