/*
 * Writes messages to the Android debug log under the OAID tag, only while enabled is true.
 */
package com.lorlenix.core;

import android.util.Log;

public final class OaidLogger {

    private static boolean enabled;

    public static void log(Object msg) {
        if (!enabled) {
            return;
        }
        // A null message is logged as <null>.
        String str = msg == null ? "<null>" : msg.toString();
        Log.d("OAID", str);
    }
}
