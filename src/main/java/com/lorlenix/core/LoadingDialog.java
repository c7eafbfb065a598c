/*
 * Dialog showing a spinning indicator with optional loading and tips texts. Settings are stored in
 * fields by the setters and applied only in onCreate, so they must be made before the dialog is
 * first shown. onCreate inflates the layout, installs a white LoadingDrawable on the circle image
 * and starts it. stopAnimation stops whichever animation is running.
 */
package com.lorlenix.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    private String loadingText;

    /**
     * Defaults to false, keeping the loading text visible unless the setter is called.
     */
    private boolean hideLoadingText;

    private String tipsText;

    private LoadingDrawable spinner;
    /**
     * Integer.MIN_VALUE marks "no colour chosen"; onCreate leaves the layout's tips colour alone
     * while it holds this value.
     */
    private int tipsColor = Integer.MIN_VALUE;

    private ImageView circleView;

    /**
     * Uses the theme looked up by name, so the style must exist in the host resources, or the id
     * lookup decides what theme the dialog gets.
     */
    public LoadingDialog(Context context) {
        this(context, AppUtils.getStyleId("wy_loading_theme"));
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void setLoadingTextHidden(boolean hideLoadingText) {
        this.hideLoadingText = hideLoadingText;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Before onCreate both spinner and circleView are null and nothing happens. Otherwise the
     * spinner is stopped, or the image's drawable, or the view is rotated back to 0 over 300 ms.
     */
    public void stopAnimation() {
        if (this.spinner != null) {
            this.spinner.stop();
            return;
        }

        if (this.circleView != null) {
            Drawable drawable = circleView.getDrawable();

            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                ViewPropertyAnimator animator = circleView.animate();

                animator.rotation(0.0F).setDuration(300L);

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and all three view ids are resolved by name at runtime, so renaming a
        // resource breaks this lookup without a compile error.
        setContentView(AppUtils.getResourceId("wy_loading_layout", "layout"));
        TextView tipsTx = findViewById(AppUtils.getResourceId("wy_loading_tips_tx", "id"));
        TextView loadingTx = findViewById(AppUtils.getResourceId("wy_loading_tx", "id"));
        this.circleView = findViewById(AppUtils.getResourceId("wy_loading_circle_iv", "id"));
        this.spinner = new LoadingDrawable();
        // 给这个spinner设置颜色类型,它可以直接设置一个int值。
        spinner.setColor(AppUtils.getColor(AppUtils.getResourceId("wy_white", "color")));
        this.circleView.setImageDrawable(spinner);
        if (this.spinner != null) {
            this.spinner.start();
        } else {
            Drawable drawable = this.circleView.getDrawable();

            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                // Fallback that fakes continuous spin: 36000 degrees over 100000 ms is 100 turns
                // at one turn per second, after which it stops.
                ViewPropertyAnimator animator = this.circleView.animate();

                animator.rotation(36000.0F).setDuration(100000L);
            }
        }


        if (this.hideLoadingText) {
            loadingTx.setVisibility(View.GONE);
        }

        // Null and empty tips both hide the tips view, and it is explicitly made visible
        // otherwise, so the layout's default visibility never decides.
        if (TextUtils.isEmpty(this.tipsText)) {
            tipsTx.setVisibility(View.GONE);
        } else {
            tipsTx.setVisibility(View.VISIBLE);
            tipsTx.setText(this.tipsText);
        }


        // An empty loadingText keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(this.loadingText)) {
            loadingTx.setText(this.loadingText);
        }

        if (this.tipsColor != Integer.MIN_VALUE) {
            tipsTx.setTextColor(this.tipsColor);
        }
    }

}
