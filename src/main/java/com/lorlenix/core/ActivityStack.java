/*
 * Keeps a process-wide, ordered list of activities so other code can reach the most recently
 * pushed one, finish them all, or restart the app. State sits in static fields behind a lazily
 * created singleton, with no locking.
 */
package com.lorlenix.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance = null;
    private static Stack<Activity> activityStack = null;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Removing first keeps each activity in the list at most once and moves a re-pushed one to the
     * top.
     */
    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
        activityStack.add(activity);
    }

    public void pop(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every tracked activity and closes the logger before restarting the package and
     * exiting; exceptions are only logged.
     */
    public void restartApp(Context context) {
        try {
            finishAll();
            FileLogger.close();

            //重启应用
            ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            mgr.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception ex) {
            FileLogger.errorLong(ex + "");
        }
    }
    /**
     * Returns null before the first push or after every activity has been popped.
     */
    public Activity getTopActivity() {
        if (activityStack != null && !activityStack.isEmpty() && activityStack.lastElement() != null) {
            return activityStack.lastElement();
        } else {
            return null;
        }
    }

    public void finishAll() {
        if (activityStack != null) {
            int size = activityStack.size();
            for (int i = 0; i < size; i++) {
                if (activityStack.get(i) != null) {
                    activityStack.get(i).finish();
                }
            }
        }
    }

}
