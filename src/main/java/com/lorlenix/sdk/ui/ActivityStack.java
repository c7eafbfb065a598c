/*
 * Keeps a process-wide stack of activities in which the most recently pushed one is last and is
 * read as the top. Callers push an activity when it starts and remove it when it ends. finishAll
 * and restartApp act on whatever the stack holds at that moment.
 */
package com.lorlenix.sdk.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.lorlenix.sdk.utils.LogUtils;

import java.util.Stack;

/**
 * Activity 管理类.
 */
public class ActivityStack {

    private static ActivityStack instance;
    /**
     * Static and created lazily on the first push, so before any push getTopActivity returns null
     * and finishAll does nothing.
     */
    private static Stack<Activity> activityStack;

    private ActivityStack() {
    }

    /**
     * Creation is lazy and unsynchronized; the stack is static, so any instance would share it
     * anyway.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 获取当前顶部 Activity
     */
    public Activity getTopActivity() {
        if (activityStack != null && !activityStack.isEmpty() && activityStack.lastElement() != null) {
            return activityStack.lastElement();
        }

        return null;
    }

    /**
     * 将 activity 压入堆栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }

        // Removing first keeps each activity in the stack at most once and moves a re-pushed one
        // to the top: pushing A, B, then A again leaves B, A.
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
        activityStack.add(activity);
    }

    /**
     * 结束程序，重启app
     */
    public void restartApp(Context context) {
        try {
            // 关闭当前app
            finishAll();

            // Logs are flushed before System.exit ends the process, so buffered output is written
            // out first.
            LogUtils.flush();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
    }

    /**
     * 释放所有 Activity
     */
    public void finishAll() {
        if (activityStack == null) {
            return;
        }

        int len = activityStack.size();
        // Each entry is finished by index, but the stack is not cleared here; entries leave it
        // only through removeActivity.
        for (int i = 0; i < len; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
    }

    /**
     * 移除 Activity
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

}
