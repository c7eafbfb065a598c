/*
 * One shared instance whose getters read Build and the given Context on every call, with nothing
 * cached.
 */
package com.lorlenix.core;

import android.content.Context;
import android.os.Build;

/**
 * Facts about this device and app, for the OAID providers, the signature check and the one-click
 * helpers.
 */
public class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }
}
