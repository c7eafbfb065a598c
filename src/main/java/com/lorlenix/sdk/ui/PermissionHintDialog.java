/*
 * A full-screen, text-only dialog that slides in from the top and shows one of two permission hint
 * strings, chosen by hintType. Its layout, animation style, id, strings and color are all looked
 * up by resource name through AppUtils when the dialog is created.
 */
package com.lorlenix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;

/**
 *
 * 【权限添加对话框】
 */

public class PermissionHintDialog extends Dialog {
    private TextView hintView;
    private Context context;
    private String hintType;
    private boolean cancelable;

    public PermissionHintDialog(Context context, boolean cancelable, int theme, String hintType) {
        super(context, theme);
        this.context = context;
        this.hintType = hintType;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(AppUtils.getResId("wy_test_frame_layout", "layout"));

        // Window settings are skipped if there is no window. MATCH_PARENT in both directions makes
        // the dialog cover the screen.
        if(getWindow()!= null){
            getWindow().setGravity(Gravity.TOP);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().setWindowAnimations(AppUtils.getResId("wy_fragment_dialog_up_down_animation", "style"));
        }

        setCanceledOnTouchOutside(false);

        setupHintText();
    }

    private void setupHintText() {
        hintView = findViewById(AppUtils.getResId("wy_test_env_tv", "id"));
        // Only "1" and "2" set the text and color; any other value leaves the layout's own text.
        switch (hintType) {
            case "1":
                hintView.setText(AppUtils.getString(AppUtils.getResId("wy_test_evn_phone_permission", "string")));
                hintView.setTextColor(AppUtils.getColor(AppUtils.getResId("wy_black_text_color", "color")));
                break;
            case "2":
                hintView.setText(AppUtils.getString(AppUtils.getResId("wy_test_evn_write_permission", "string")));
                hintView.setTextColor(AppUtils.getColor(AppUtils.getResId("wy_black_text_color", "color")));

                break;

        }
        // Outside taps are already disabled in onCreate, so this flag only decides whether back
        // closes the dialog.
        setCancelable(cancelable);
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
