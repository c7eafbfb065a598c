/*
 * Draws a 270-degree arc whose start angle advances 8 degrees every 16 ms while running, which
 * makes a spinning ring. Frames are scheduled through the drawable's Callback, so it only animates
 * while attached to a view. Stroke width and the arc box are recomputed from the bounds on each
 * draw.
 */
package com.lorlenix.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A spinning three-quarter ring for the loading dialog.
 */
public class LoadingDrawable extends Drawable implements Animatable, Runnable {
    /**
     * About 60 frames a second; at 8 degrees a frame, a full turn is 45 frames, roughly 720 ms.
     */
    private static final long FRAME_DELAY = 16L;
    private static final float STEP_DEGREES = 8f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * Start angle of the arc in degrees, kept in [0, 360) by run.
     */
    private float rotation;
    private boolean running;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is a tenth of the shorter side; for example, 120 by 120 px bounds give a 12
        // px stroke.
        float stroke = Math.min(bounds.width(), bounds.height()) / 10f;
        paint.setStrokeWidth(stroke);
        arcBounds.set(bounds);
        // Insetting by half the stroke keeps the whole stroke inside the bounds; without it the
        // outer half would be clipped.
        arcBounds.inset(stroke / 2, stroke / 2);
        canvas.drawArc(arcBounds, rotation, 270f, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // 40dp square, converted to pixels by ViewUtils2.dp2px.
        return ViewUtils2.dp2px(40);
    }

    @Override
    public int getIntrinsicHeight() {
        return ViewUtils2.dp2px(40);
    }

    @Override
    public void start() {
        // Repeated starts are ignored, so only one chain of scheduled frames exists.
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        running = false;
        // Removes the pending frame, so no further run follows the stop.
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // For example, 352 + 8 = 360 wraps to 0.
        rotation = (rotation + STEP_DEGREES) % 360f;
        invalidateSelf();
        // Rescheduling only while running is what ends the loop after stop.
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because most pixels around the ring stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
