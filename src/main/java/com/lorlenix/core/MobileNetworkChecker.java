/*
 * Process-wide checker that may start a preload once network conditions allow. It reads a switch,
 * an attempt counter and a preinit flag from SpHelper storage. It preloads only when the switch is
 * on, or when it is unset and the device matches a specific manufacturer on OS versions 6 to 9,
 * and only while fewer than 5 attempts have been recorded. Each attempt increments the stored
 * counter.
 */
package com.lorlenix.core;

import android.content.Context;
import android.os.Build;

public class MobileNetworkChecker extends ShanYanBaseChecker {
    private static volatile ShanYanBaseChecker instance = null;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls create only one
     * instance.
     */
    public static ShanYanBaseChecker getInstance() {
        if (instance == null) {
            synchronized (MobileNetworkChecker.class) {
                if (instance == null) {
                    instance = new MobileNetworkChecker();
                }
            }
        }
        return instance;
    }

    @Override
    public void checkNetworkSwitch(Context context, boolean initR, int simCardNum, long timeout) {
        try {
            String networkSwitch = SpHelper.getString(context, "cl_jm_d3", "0");
            int intCount = SpHelper.getInt(context, "cl_jm_f3", 0);
            String Android = Build.VERSION.RELEASE;
            // Only the first character of the release string is parsed: "8.1" gives 8, but "10"
            // gives 1 and so fails the 6 to 9 range. A non-digit first character throws and is
            // caught below.
            int osType = Integer.parseInt(Android.substring(0, 1));
            String manufacturer = DeviceInfo.getInstance().getManufacturer();
            if ("1".equals(networkSwitch) || ("0".equals(networkSwitch) && "OPPO".equals(manufacturer) && osType <= 9 && osType >= 6)) {
                boolean preinit = SpHelper.getBoolean(context, "cl_jm_f1", false);
                // The counter is written before preloading, so a preload that fails still uses up
                // one of the 5 attempts, and the sixth call onward skips it. It also requires
                // exactly one SIM, initR true and preinit false.
                if (PermissionUtil.hasPermission(context, "android.permission.CHANGE_WIFI_STATE") && initR && !preinit && simCardNum == 1 && intCount < 5) {
                    SpHelper.putInt(context, "cl_jm_f3", intCount + 1);
                    ShanYanPreloader.getInstance().preload(context, timeout);
                }
                NetworkLogger.info("NetworkShanYanLogger", "checkMobileNetwork initR", initR, "preinit", preinit, "intCount", intCount);
            }
            NetworkLogger.info("NetworkShanYanLogger", "checkMobileNetwork networkSwitch", networkSwitch, "osType", osType, "manufacturer", manufacturer);
        } catch (Exception e) {
            e.printStackTrace();
            NetworkLogger.error("NetworkShanYanLogger", "checkMobileNetwork Exception", e);
        }
    }
}
