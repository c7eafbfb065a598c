/*
 * Draws a translucent quarter-circle with a hint label in the bottom-right corner of the view, and
 * fades it in and out. show and hide reverse each other using the visible flag. Each one cancels
 * the other's running animation and then animates from the current alpha and scale, so a reversal
 * partway through continues from where it stopped. The view starts transparent and GONE, and it
 * only returns to GONE when a hide animation ends.
 */
package com.lorlenix.sdk.ui.usercenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.ViewUtils2;

public class HideZoneView extends View {
    private Paint backgroundPaint;
    private Paint textPaint;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    /**
     * Holds the state last asked for, not whether an animation has finished; it makes repeated
     * show or hide calls no-ops.
     */
    private boolean visible = false;
    /**
     * Set to 85dp; the drawn quarter-disc uses twice this value as its radius.
     */
    private int radius;

    public HideZoneView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Cancelling an AnimatorSet still fires onAnimationEnd, so cancelling a hide here also runs
     * its listener and sets GONE.
     */
    public void cancelAnimations() {
        if (this.showAnimator != null) {
            this.showAnimator.cancel();
        }
        if (this.hideAnimator != null) {
            this.hideAnimator.cancel();
        }
    }

    private void initPaints() {
        this.radius = ViewUtils2.dp2px(85);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(0x99000000);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ViewUtils2.sp2px(14));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Alpha 0 as well as GONE, so the first show fades in from 0 rather than from 1.
        setAlpha(0);
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        // The oval is centred on the bottom-right corner (w, h) with radius 2*radius, and the
        // sweep runs from 180 to 270 degrees, the left-to-top quarter, so only the part inside the
        // view is drawn: a 170dp quarter-disc.
        canvas.drawArc(
                new RectF(w-radius*2, h-radius*2, w+radius *2, h+radius *2),
                180,
                90,
                true,
                backgroundPaint
        );

        String text = AppUtils.getStringById(AppUtils.getResourceId("wy_hide_center_when_release", "string"));
        float textWidth = textPaint.measureText(text);
        // The baseline sits one radius (85dp) above the bottom edge, shifted down by 7sp.
        canvas.drawText(
                text,
                w-radius*0.5f - textWidth / 2,
                h-radius*1f + ViewUtils2.sp2px(7),
                textPaint
        );
    }



    public void show() {
        if (visible) return;
        visible = true;

        // 停止隐藏动画（如果正在运行）
        if (hideAnimator != null && hideAnimator.isRunning()) {
            // Cancelling fires the hide listener, which sets GONE, so VISIBLE must be set after
            // this cancel or the view would stay hidden.
            hideAnimator.cancel();
        }
        setVisibility(VISIBLE);

        // 显示动画
        showAnimator = new AnimatorSet();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(
                HideZoneView.this, "alpha", getAlpha(), 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                HideZoneView.this, "scaleX", getScaleX(), 1.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                HideZoneView.this, "scaleY", getScaleY(), 1.1f);

        // Fades to full opacity and grows to 110% over 200ms, decelerating to mark the drop target
        // as active.
        showAnimator.playTogether(fadeIn, scaleX, scaleY);
        showAnimator.setDuration(200);
        showAnimator.setInterpolator(new DecelerateInterpolator());

        showAnimator.start();
    }

    public void hide() {
        if (!visible) return;

        visible = false;

        // 停止显示动画（如果正在运行）
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }

        // 隐藏动画
        hideAnimator = new AnimatorSet();
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(
                HideZoneView.this, "alpha", getAlpha(), 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                HideZoneView.this, "scaleX", getScaleX(), 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                HideZoneView.this, "scaleY", getScaleY(), 1f);

        hideAnimator.playTogether(fadeOut, scaleX, scaleY);
        hideAnimator.setDuration(150);
        // GONE is set only once the 150ms fade ends, so the fade-out stays visible while it runs.
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });

        hideAnimator.start();
    }
}
