/*
 * Finds the current process name by trying three sources in order, and compares it with the
 * package name to detect the main process. Each helper returns null rather than throwing, so
 * getProcessName moves to the next source whenever it gets null or an empty name.
 */
package com.lorlenix.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

/**
 * ProcessUtils - 根据不同系统版本获取当前进程名的工具类。
 *
 * 策略（按顺序尝试）：
 *  1. Android 9 (API 28) 及以上：直接使用 Application.getProcessName()
 *  2. 通过反射调用 ActivityThread.currentProcessName()
 *  3. 通过读取 /proc/{pid}/cmdline 获取进程名
 */
public class ProcessUtils {

    public static String getProcessNameApi28() {
        if (Build.VERSION.SDK_INT >= 28) {
            return android.app.Application.getProcessName();
        }
        return null;
    }

    /**
     * cmdline separates arguments with NUL bytes, which become spaces and are then trimmed, so
     * com.app followed by NULs yields com.app. An empty file makes readLine return null; the
     * resulting exception is caught and the method returns null.
     */
    public static String readProcessCmdline(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            return reader.readLine().replace('\0', ' ').trim();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前进程名（综合多种方法）。
     */
    public static String getProcessName(Context context) {
        String processName;
        if (!TextUtils.isEmpty(processName = getProcessNameApi28())) {
            return processName;
        }

        if (!TextUtils.isEmpty(processName = getReflectedProcessName())) {
            return processName;
        }

        // Last resort; its result is returned as is, even when null.
        processName = getProcessNameByPid(context);
        return processName;
    }

    /**
     * 通过反射调用 ActivityThread.currentProcessName() 获取进程名。
     */
    public static String getReflectedProcessName() {
        String result = null;
        try {
            // Passing false loads the class without running its static initializers.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = activityThreadClass.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object processName = method.invoke(null);
            if (processName instanceof String) {
                result = (String) processName;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    public static String getProcessNameByPid(Context context) {
        if (context == null) return null;
        int pid = android.os.Process.myPid();
        return readProcessCmdline(pid);
    }


    /**
     * Only an exact match counts, so a secondary process named with a colon suffix after the
     * package name returns false.
     */
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        return context.getPackageName().equals(processName);
    }

}
