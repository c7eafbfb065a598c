/*
 * Asks Context.checkPermission about this process's pid and uid, and counts only
 * PERMISSION_GRANTED as granted.
 */
package com.lorlenix.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Permission checks.
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
