/*
 * Shows a small top-of-screen test-environment banner as a dialog fragment that holds a
 * TestFrameFragment. showDialog and dismissDialog find the dialog by the fragment tag TAG, which
 * allows at most one banner per Activity. The show type goes into the fragment arguments, is read
 * back in onCreate and passed to the child fragment in onCreateView. The window is set so the
 * banner does not take focus and lets touches outside it reach the Activity.
 */
package com.lorlenix.sdk.ui.usercenter.TestEnv;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.ViewUtils2;
import com.lorlenix.sdk.base.BaseDialogFragment;

/**
 * 测试环境对话框容器
 */
public class TestDialogFrame extends BaseDialogFragment {
    /**
     * Used both as the log tag and as the fragment tag that showDialog and dismissDialog look up,
     * so renaming it changes which dialog they find.
     */
    private static final String TAG = "TestDialogFrame";
    private TestFrameFragment contentFragment;
    private String showType;

    public static void dismissDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            FragmentManager fm = activity.getFragmentManager();
            DialogFragment dlg = (DialogFragment) fm.findFragmentByTag(TAG);
            if (dlg != null) {
                // Allowing state loss lets dismissal work even after the Activity has saved its
                // state; any exception is only logged.
                dlg.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            FileLogger.warn(TAG, "Dismiss dialog error: " + e.getMessage());
        }
    }

    public static TestDialogFrame newInstance(String type) {
        TestDialogFrame frame = new TestDialogFrame();
        Bundle bundle = new Bundle();
        // Stored in arguments rather than a field so the type is restored if the fragment is
        // recreated.
        bundle.putString("showType", type);
        frame.setArguments(bundle);
        return frame;
    }

    public static void showDialog(Activity activity, String type) {
        if (activity == null || activity.isFinishing()) {
            FileLogger.warn(TAG, "Activity is null or finishing");
            return;
        }

        FragmentManager fm = activity.getFragmentManager();
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(TAG);
        // An existing fragment under TAG makes this call a logged no-op, so repeated calls never
        // stack banners.
        if (dialog != null) {
            FileLogger.warn(TAG, "TestDialogFrame is already showing");
            return;
        }

        TestDialogFrame frame = newInstance(type);
        try {
            // show commits a fragment transaction that throws if the Activity state is already
            // saved; that is caught and logged, and no dialog appears.
            frame.show(fm, TAG);
        } catch (Exception e) {
            FileLogger.warn(TAG, "Show dialog error: " + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        if (getArguments() != null) {
            showType = getArguments().getString("showType");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature must run before the dialog's content is set, which is why it is done
            // here on a fresh dialog.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 设置对话框顶部布局参数
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // NOT_FOCUSABLE keeps key focus with the Activity, and NOT_TOUCH_MODAL passes touches
            // outside the banner through to it.
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            // 考虑状态栏高度
            int statusBarId = getActivity().getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            // Falls back to 0 when the platform dimen is absent; for example, a 24dp status bar
            // gives y = 24dp + 8dp = 32dp from the top.
            int statusBarHeight = statusBarId > 0 ?
                    getActivity().getResources().getDimensionPixelSize(statusBarId) : 0;
            params.y = statusBarHeight + ViewUtils2.dp2px(8);

            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 创建容器视图
        View containerView = new FrameLayout(getActivity());
        // A generated id gives the child transaction a container to replace into, since this
        // FrameLayout has no id from a layout file.
        containerView.setId(View.generateViewId());
        containerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        try {
            // 初始化内容Fragment
            contentFragment = TestFrameFragment.newInstance(showType);
            // Uses the child fragment manager so the content fragment's lifecycle follows this
            // dialog.
            getChildFragmentManager().beginTransaction()
                    .replace(containerView.getId(), contentFragment)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            FileLogger.warn(TAG, "Init fragment error: " + e.getMessage());
        }
        return containerView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        FileLogger.warn(TAG, "TestDialogFrame dismissed");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 检查Fragment容器是否存在
        if (view.findViewById(AppUtils.getResourceId("wy_base_fragment", "id")) == null) {
            FileLogger.warn(TAG, "Fragment container not found");
        }
    }
}
