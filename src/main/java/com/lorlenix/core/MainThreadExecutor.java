/*
 * Queues runnables on the main thread through one handler bound to the main looper; runOnMain
 * returns at once, even when called on that thread.
 */
package com.lorlenix.core;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor extends Handler {
    private static final MainThreadExecutor instance = new MainThreadExecutor();

    private MainThreadExecutor() {
        super(Looper.getMainLooper());
    }

    /**
     * <p>在主线程执行runnable</p>
     *
     * @param runnable 要运行的Runnable对象
     */
    public static void runOnMain(Runnable runnable) {
        instance.post(runnable);
    }
}
