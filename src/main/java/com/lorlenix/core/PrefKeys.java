/*
 * Keeps key strings in one place, so all callers spell them the same way.
 */
package com.lorlenix.core;

/**
 * Preference keys used with SpHelper.
 */
public class PrefKeys {

    public static final String deviceTokenKey = "device_token";
}
