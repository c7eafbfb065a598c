/*
 * Builds one log line for a one-click auth result and checks strings for blankness.
 */
package com.lorlenix.core;

/**
 * Text helpers for the one-click auth results.
 */
public class AuthErrorFormatter {

    /** One line from an inner error code, its description and the outer result. */
    public static String format(int innerCode, String innerDesc, String result) {
        return "innerCode=" + innerCode + ", innerDesc=" + innerDesc + ", result=" + result;
    }

    public static boolean isEmpty(String s) {
        // A whitespace-only string also counts as empty.
        return s == null || s.trim().isEmpty();
    }
}
