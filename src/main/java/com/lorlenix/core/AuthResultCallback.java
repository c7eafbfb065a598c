/*
 * Receives the login SDK's authentication outcome, records it in the shared AuthState as success
 * or failure, and forwards it to the statistics reporter with two elapsed-time measures;
 * phoneStart and phoneEnd must therefore be uptime-clock timestamps.
 */
package com.lorlenix.core;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.listener.AuthCallbacks;

public class AuthResultCallback implements AuthCallbacks {

    @Override
    public void authSuccessed(int status1 , int status2 , String appPrivate1 , String appPrivate2 , int effectiveTimeH , String typeName , long duration , long phoneStart , long phoneEnd) {
        // Elapsed times are measured back from now, e.g. uptime 5000, phoneStart 1000, phoneEnd
        // 4200 give operatorEnd 800 and operatorAll 4000; each line reads the clock separately.
        long operatorEnd = SystemClock.uptimeMillis() - phoneEnd;
        long operatorAll = SystemClock.uptimeMillis() - phoneStart;
        AuthState.currentState.set(AuthState.SUCCESS);
        StatisticsReporter.getInstance().report(status1, status2, appPrivate1, appPrivate2, typeName, 0x0B, AuthState.SUCCESS, duration, operatorAll, operatorEnd);
    }

    @Override
    public void authFailed(int status1, int status2, String appPrivate1, String appPrivate2, int effectiveTimeH, String typeName, long duration, long phoneStart, long phoneEnd) {
        // The formatted error text replaces appPrivate1 as the report's third argument.
        String errorResult = AuthErrorFormatter.format(status2, appPrivate2, appPrivate1);
        long operatorEnd = SystemClock.uptimeMillis() - phoneEnd;
        long operatorAll = SystemClock.uptimeMillis() - phoneStart;
        AuthState.currentState.set(AuthState.FAILED);
        StatisticsReporter.getInstance().report(status1, status2, errorResult, appPrivate2, typeName, 0x0B, AuthState.FAILED, duration, operatorAll, operatorEnd);
    }
}
