/*
 * Reads and writes string, int and boolean values in one private SharedPreferences file, which
 * each call opens anew from the given context.
 */
package com.lorlenix.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static preference access for the one-click helpers, in one preferences file.
 */
public class SpHelper {

    /**
     * Every helper shares this one file, so keys must be unique across all callers.
     */
    private static final String FILE = "wy_sp_helper";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later read in the same process already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // If a key was stored with another type, getInt throws ClassCastException instead of
        // returning defValue.
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
