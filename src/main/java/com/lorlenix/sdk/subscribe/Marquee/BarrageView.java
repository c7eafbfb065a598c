/*
 * Draws a scrolling one-line marquee on its own canvas. initParam turns the String settings into
 * pixels and paints, may start a background image download, and can start a run. Each onDraw then
 * places the band by position and offset, derives how far the text has moved from the elapsed
 * time, and asks for the next frame until every pass is done. stop ends the run and hides the
 * view, whether it is reached by finishing the passes or by the window going GONE. Touches are
 * consumed only inside the band while a run is active.
 */
package com.lorlenix.sdk.subscribe.Marquee;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.ImageLoader;

/**
 * Marquee strip: one line of text scrolls across a band the given number of times, then the view
 * hides itself. A tap on the band hands the text to the OnClickActionListener.
 */
public class BarrageView extends View {

    public interface OnClickActionListener {
        void onClick(String content);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint();
    private final RectF band = new RectF();
    private OnClickActionListener onClickActionListener;
    /**
     * Never null after initParam; onDraw draws nothing while it is empty.
     */
    private String content = "";
    private String position = "";
    private boolean toRight;
    private float density = 1f;
    /**
     * Pixels per second: the dp speed multiplied by screen density.
     */
    private float speedPx;
    private int count = 1;
    private int offsetPx;
    /**
     * Written only on the main thread through post. Once it is set, it is drawn in place of
     * bgPaint.
     */
    private Bitmap bgBitmap;
    /**
     * Uptime in ms of the current run's first drawn frame, or -1 until that frame is drawn.
     */
    private long startTime = -1;
    /**
     * Set by initParam when start is true and cleared by stop; it gates both drawing and touch
     * handling.
     */
    private boolean running;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * speed in dp per second (default 80); count passes (default 1); position "top" (default),
     * "middle" or "bottom"; direction "right" scrolls to the right, else to the left; colours as
     * #RRGGBB or #AARRGGBB; alpha 0..255; text size in sp (default 14); offset in dp away from
     * the chosen edge.
     */
    public void initParam(boolean start, String speed, String count, String position, String direction, String textColor,
                          String bgColor, String bgAlpha, String textSize, String content, String bgUrl, String offsetY) {
        // Taken here because all dp settings and onDraw's padding are scaled by it; until
        // initParam runs it stays 1.
        density = getResources().getDisplayMetrics().density;
        // Example: speed "100" at density 2 gives 200 px per second. Null or unparsable text falls
        // back to 80 dp.
        this.speedPx = parse(speed, 80) * density;
        // Fractions are truncated, and anything below 1, such as "0" or "-3", becomes a single
        // pass.
        this.count = Math.max(1, (int) parse(count, 1));
        this.position = position;
        this.toRight = "right".equals(direction);
        this.offsetPx = (int) (parse(offsetY, 0) * density);
        this.content = content != null ? content : "";
        textPaint.setColor(parseColor(textColor, Color.WHITE));
        // The sp conversion applies the system font scale, so the text size follows the user's
        // font setting.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, parse(textSize, 14), getResources().getDisplayMetrics()));
        bgPaint.setColor(parseColor(bgColor, Color.TRANSPARENT));
        // An empty alpha keeps the colour's own alpha. A given value overrides it after setColor
        // and is clamped, so "300" becomes 255 and "-5" becomes 0.
        if (!TextUtils.isEmpty(bgAlpha)) {
            bgPaint.setAlpha(Math.max(0, Math.min(255, (int) parse(bgAlpha, 255))));
        }
        loadBackground(bgUrl);
        // With start false, the settings are stored but nothing runs. Resetting startTime makes
        // the next onDraw begin timing again from the first pass, even in the middle of a run.
        if (start) {
            running = true;
            startTime = -1;
            setVisibility(VISIBLE);
            invalidate();
        }
    }

    public void setOnClickActionListener(OnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
    }

    /**
     * GONE, from the window or from MarqueeFrameLy.onRemove, ends the marquee.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == GONE) {
            stop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running || TextUtils.isEmpty(content)) {
            return;
        }
        // uptimeMillis ignores wall-clock changes, so adjusting the clock cannot jump the text.
        long now = SystemClock.uptimeMillis();
        // Timing begins on the first drawn frame rather than in initParam, so any delay before the
        // first draw does not cut into the first pass.
        if (startTime < 0) {
            startTime = now;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float padding = 6 * density;
        // The band height is the font's full top-to-bottom extent plus 6 dp above and below.
        float bandHeight = metrics.bottom - metrics.top + 2 * padding;
        float top;
        // Example: view height 1000, band 60, offset 20. Bottom gives top 920 (the offset moves
        // the band up), middle gives 490 (it moves down), and any other position, including null,
        // counts as top and gives 20.
        if ("bottom".equals(position)) {
            top = getHeight() - bandHeight - offsetPx;
        } else if ("middle".equals(position)) {
            top = (getHeight() - bandHeight) / 2 + offsetPx;
        } else {
            top = offsetPx;
        }
        // The band spans the full width and is kept as a field, so onTouchEvent hit-tests the
        // rectangle that was drawn last.
        band.set(0, top, getWidth(), top + bandHeight);
        if (bgBitmap != null) {
            // The null source rectangle stretches the whole bitmap to fill the band.
            canvas.drawBitmap(bgBitmap, null, band, null);
        } else {
            canvas.drawRect(band, bgPaint);
        }
        float textWidth = textPaint.measureText(content);
        // One pass carries the text from fully off one edge to fully off the other: the view width
        // plus the text width.
        float pass = getWidth() + textWidth;
        // Example: width 1000, text 200, speed 200 px/s, count 2. A pass is 1200 px, so the run
        // stops once 2400 px are covered, after 12 s.
        float travelled = speedPx * (now - startTime) / 1000f;
        if (travelled >= pass * count) {
            stop();
            return;
        }
        // At 3 s the text has travelled 600 px and shift is 600. Leftward, x = 1000 - 600 = 400;
        // rightward, x = 600 - 200 = 400.
        float shift = travelled % pass;
        float x = toRight ? shift - textWidth : getWidth() - shift;
        // metrics.top is negative, so subtracting it puts the baseline one padding plus the ascent
        // below the band's top.
        canvas.drawText(content, x, top + padding - metrics.top, textPaint);
        // Asks for the next frame every time; the loop ends only through the returns above.
        postInvalidateOnAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the band, or while no run is active, return false so they reach the
        // views underneath.
        if (!running || !band.contains(event.getX(), event.getY())) {
            return false;
        }
        // Consuming the events inside the band lets ACTION_UP arrive here. The click fires on UP
        // with the current text, and only if UP also lands in the band.
        if (event.getAction() == MotionEvent.ACTION_UP && onClickActionListener != null) {
            onClickActionListener.onClick(content);
        }
        return true;
    }

    private void stop() {
        // Clearing running first stops the draw loop and touch handling.
        running = false;
        setVisibility(GONE);
    }

    private void loadBackground(String bgUrl) {
        if (TextUtils.isEmpty(bgUrl)) {
            return;
        }
        // Only decoded text starting with "http" is loaded, which covers both http and https;
        // anything else keeps the colour band.
        final String url = AppUtils.urlDecode(bgUrl);
        if (!url.startsWith("http")) {
            return;
        }
        // Downloaded off the main thread; the band keeps its colour until the image arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call starts its own thread, so if calls overlap, whichever download posts
                // last sets the bitmap.
                final Bitmap bitmap = ImageLoader.downloadBitmap(url);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // post runs this on the main thread, where onDraw reads the field. A null
                        // result leaves the colour band in place.
                        bgBitmap = bitmap;
                        invalidate();
                    }
                });
            }
        }).start();
    }

    /**
     * Any failure, including null or "abc", returns the fallback; "12.5" parses normally.
     */
    private static float parse(String value, float fallback) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Null, empty or malformed text returns the fallback instead of throwing.
     */
    private static int parseColor(String value, int fallback) {
        try {
            return Color.parseColor(value);
        } catch (Exception e) {
            return fallback;
        }
    }
}
