/*
 * Both helpers first reset the view to its start state and then animate to the final state over
 * 300 ms. Calling one again replays the animation from the start.
 */
package com.lorlenix.core;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Entrance animations of the login screens.
 */
public class AnimUtils {
    private static final long DURATION = 300L;

    /** Fades the view in. */
    public static void animateView(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(DURATION).start();
    }

    /** Fades the layout in while it rises into place. */
    public static void animateLayout(LinearLayout layout) {
        layout.setAlpha(0f);
        // Starts 20 dp, converted to pixels, below its place and ends at offset 0.
        layout.setTranslationY(ViewUtils2.dp2px(20));
        layout.animate().alpha(1f).translationY(0f).setDuration(DURATION).start();
    }
}
