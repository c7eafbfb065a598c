/*
 * A confirm/cancel message dialog whose layout and view ids are looked up by resource name through
 * AppUtils. The constructor and fluent setters only store values. onCreate inflates the layout and
 * initViews applies those values, so a setter called after the dialog is first created has no
 * visible effect. Button clicks report to OnCloseListener with true for confirm and false for
 * cancel.
 */
package com.lorlenix.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.ThemeColorHelper;
import com.lorlenix.core.ViewUtils2;
import com.lorlenix.sdk.api.WyMiddle;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private   boolean cancelableDefault = true;
    private TextView tv_msg;
    private TextView tv_sure;
    private TextView tv_cancel;
    private TextView tv_dialog_title;
    private View view;
    private Context context;
    private String message;
    private boolean cancelable;
    private String cancelText;
    private String sureText;
    private String titleText;
    private CommonDialog.OnCloseListener closeListener;

    /**
     * theme goes straight to Dialog; the cancelable flag is applied later in initViews, not here.
     */
    public CommonDialog(Context context,boolean cancelable,int theme, String message, CommonDialog.OnCloseListener closeListener) {
        super(context, theme);
        this.context = context;
        this.message = message;
        this.closeListener = closeListener;
        this.cancelable = cancelable;
    }
    /**
     * An empty or null cancel text hides the cancel button and the view beside it, which leaves a
     * single button.
     */
    public CommonDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public CommonDialog setSureText(String text) {
        sureText = text;
        return this;
    }



    public CommonDialog setTitleText(String text) {
        titleText = text;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Ids are compared with names resolved at click time. Only the cancel branch dismisses;
        // after confirm, the dialog stays open unless the listener closes it.
        if (v.getId() == AppUtils.getResId("wy_common_dialog_cancel", "id")) {
            if (closeListener != null)
                closeListener.onClick(this, false);
            dismiss();

        } else if (v.getId() == AppUtils.getResId("wy_common_dialog_sure", "id")) {
            if (closeListener != null)
                closeListener.onClick(this, true);

        }
        // Runs after either button. It re-applies ViewUtils2's window style to the activity held
        // in WyMiddle.mainActivity, not to this dialog, and is skipped when that activity or its
        // window is null.
        Activity activity = WyMiddle.mainActivity;
        Window window = null;
        if (activity != null) window = activity.getWindow();
        if (window != null) ViewUtils2.applyWindowStyle(window);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(AppUtils.getResId("wy_dialog_common", "layout"));
        // Outside taps never close the dialog; the back key follows the cancelable flag applied in
        // initViews.
        setCanceledOnTouchOutside(false);

        initViews();
    }

    private void initViews() {
        tv_msg = findViewById(AppUtils.getResId("wy_common_dialog_msg", "id"));
        tv_dialog_title = findViewById(AppUtils.getResId("wy_common_dialog_title", "id"));

        tv_sure = findViewById(AppUtils.getResId("wy_common_dialog_sure", "id"));
        tv_sure.setOnClickListener(this);
        tv_cancel = findViewById(AppUtils.getResId("wy_common_dialog_cancel", "id"));
        tv_cancel.setOnClickListener(this);
        view = findViewById(AppUtils.getResId("wy_common_dialog_view", "id"));
        tv_msg.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Checked before the newline replacement, so each escape counts as two characters. A
        // 13-character message is centered, while a 25-character one keeps the layout's gravity.
        if (message.length() < 20) {
            tv_msg.setGravity(Gravity.CENTER);
        }
        // Turns each literal backslash-n pair into a real line break, so one-line strings can
        // carry breaks.
        message = message.replace("\\n", "\n");
        tv_msg.setText(message);
        if(!TextUtils.isEmpty(sureText)){
            tv_sure.setText(sureText);
        }
        if(!TextUtils.isEmpty(cancelText)){
            tv_cancel.setText(cancelText);
        }else{
            tv_cancel.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(titleText)){
            tv_dialog_title.setText(titleText);
        }else{
            tv_dialog_title.setVisibility(View.GONE);
        }
        // Dialog.setCancelable decides whether back closes the dialog, since outside taps are
        // already off.
        setCancelable(cancelable);
        
        ThemeColorHelper.applyTint(tv_cancel);
        ThemeColorHelper.applyTint(tv_sure);
    }

    /**
     * confirm is true from the sure button and false from the cancel button.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
