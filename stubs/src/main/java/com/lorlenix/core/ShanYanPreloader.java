package com.lorlenix.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ShanYan SDK's internal preloading over mobile data. The stand-in has no
 * carrier network to reach, so a preload only logs that it was asked.
 */
public class ShanYanPreloader {

    private static final ShanYanPreloader INSTANCE = new ShanYanPreloader();

    public static ShanYanPreloader getInstance() {
        return INSTANCE;
    }

    public void preload(Context context, long timeout) {
        Log.i("ShanYanPreloader", "preload asked, timeout " + timeout + " ms: no carrier network in the stand-in");
    }
}
