/*
 * Base fragment that wires an optional back button and customer-service text by resource name once
 * the activity is created. It offers hide, show and back helpers through the fragment manager and
 * tracks the bottom of the visible window while resumed. The global-layout listener is added in
 * onResume and removed in onPause, so keyboard tracking runs only between those two calls.
 */
package com.lorlenix.sdk.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.SdkConfig;

public class BaseFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener, View.OnTouchListener {
    protected Activity activity;
    /**
     * A previousBottom of 0 means no frame has been measured yet, so the first layout pass only
     * records a baseline.
     */
    private int previousBottom = 0;
    private int currentBottom = 0;
    public ImageView backIv;
    public TextView customerServicePhoneTv;
    //常用的handler
    protected Handler handler = new Handler();

    public void goBack() {
        getFragmentManager().popBackStack();
    }

    public void hideFragment() {
        // The isHidden check skips committing a transaction that would change nothing;
        // commitAllowingStateLoss lets this run even after state is saved.
        if (!isHidden()) {
            getFragmentManager()
                    .beginTransaction()
                    .hide(this)
                    .commitAllowingStateLoss();
        }
    }

    public void showFragment() {
        if (isHidden()) {
            getFragmentManager()
                    .beginTransaction()
                    .show(this)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backIv = getView().findViewById(AppUtils.getResourceId("wy_back_iv", "id"));
        customerServicePhoneTv = getView().findViewById(AppUtils.getResourceId("wy_customer_service_phone_tv", "id"));

        //设置监听
        if (backIv != null) {
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
        if (customerServicePhoneTv != null) {
            // An empty nickKey in the core SdkConfig clears the text instead of formatting the
            // resource string with it.
            if (TextUtils.isEmpty(SdkConfig.nickKey)) {
                customerServicePhoneTv.setText("");
            } else {
                String customerServicePhone = AppUtils.getFormattedString(AppUtils.getResourceId("wy_customer_service_phone", "string"), SdkConfig.nickKey);
                customerServicePhoneTv.setText(customerServicePhone);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity and throws ClassCastException
        // otherwise.
        activity = (Activity) context;
    }

    @Override
    public void onGlobalLayout() {
        //监听键盘变化
        final Rect r = new Rect();
        // The rect is filled with the visible window frame, so bottom tracks keyboard changes.
        getView().getWindowVisibleDisplayFrame(r);
        currentBottom = r.bottom;
        if (previousBottom == 0) {
            previousBottom = currentBottom;
        } else {
            // For example, a bottom that goes from 1200 to 800 triggers onKeyboardHidden, while
            // going from 800 back to 1200 only updates the baseline.
            if (currentBottom < previousBottom) {
                onKeyboardHidden();
            }
            previousBottom = currentBottom;
        }
    }

    // 可见区域底部变小时回调，子类可重写
    protected void onKeyboardHidden() {
    }

    @Override
    public void onPause() {
        super.onPause();
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch delivered to any view this is registered on.
        return true;
    }
}
