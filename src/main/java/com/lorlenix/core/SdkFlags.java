/*
 * Mutable global switches for debugging and logging, both off by default.
 */
package com.lorlenix.core;

public class SdkFlags {
    public static boolean debugEnabled = false;

    public static boolean logEnabled = false;
}
