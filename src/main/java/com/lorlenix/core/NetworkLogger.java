/*
 * Prefixes each line with its tag and hands it to FileLogger. info and log both write at debug
 * level.
 */
package com.lorlenix.core;

/**
 * Tagged log lines for the one-click helpers, written through FileLogger: the parts are joined
 * with spaces.
 */
public class NetworkLogger {

    public static void info(String tag, Object... parts) {
        FileLogger.debug(tag + ": " + join(parts));
    }

    public static void log(String tag, Object... parts) {
        FileLogger.debug(tag + ": " + join(parts));
    }

    public static void error(String tag, String msg, Exception e) {
        // The exception is appended through its toString, so only its class and message are
        // logged, not the stack trace.
        FileLogger.error(tag + ": " + msg + " " + e);
    }

    /**
     * Parts are appended with one space between them, and null parts print as "null"; for example,
     * ("a", 1, null) gives "a 1 null", and no parts give "".
     */
    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
