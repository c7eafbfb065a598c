/*
 * Static getters that read device, screen, network and installed-app facts through
 * AppUtils.getAppContext on every call; only the generated device id is stored. Telephony and
 * Wi-Fi reads sit in try/catch, so a missing permission or service yields "" or false, and orEmpty
 * turns null into "". Several getters choose the API by Build.VERSION.SDK_INT: getImei and getMeid
 * from API 26, getDeviceId before it.
 */
package com.lorlenix.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Device facts for the request bodies. Values the system withholds (no permission, no SIM, newer
 * Android) come back as "" instead of throwing.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceUtil {

    private static Context context() {
        return AppUtils.getAppContext();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static DisplayMetrics metrics() {
        return context().getResources().getDisplayMetrics();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * The Android id, else a random id kept in the preferences so it stays the same.
     */
    public static String getDeviceId() {
        String id = getAdid();
        if (TextUtils.isEmpty(id)) {
            id = SharedPrefUtils.getInstance().getString("wy_device_id");
            if (TextUtils.isEmpty(id)) {
                id = UuidUtil.generateUuid();
                SharedPrefUtils.getInstance().putString("wy_device_id", id);
            }
        }
        return id;
    }

    public static String getAdid() {
        return orEmpty(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static List<String> getAppList() {
        return listPackages(false);
    }

    public static List<String> getSysAppList() {
        return listPackages(true);
    }

    // A package whose applicationInfo is null counts as non-system. The list holds package names
    // only, in the order PackageManager returns them.
    private static List<String> listPackages(boolean system) {
        List<String> list = new ArrayList<>();
        for (PackageInfo info : context().getPackageManager().getInstalledPackages(0)) {
            boolean isSystem = info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (isSystem == system) {
                list.add(info.packageName);
            }
        }
        return list;
    }

    public static String getAppName() {
        return orEmpty(String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager())));
    }

    public static String getDeviceName() {
        String name = Settings.Global.getString(context().getContentResolver(), Settings.Global.DEVICE_NAME);
        // Falls back to Build.MODEL when the DEVICE_NAME setting is missing or empty.
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    /**
     * Before Android 8 the ids come from the hidden per-slot getters; keys "meid", "imei1", "imei2".
     */
    public static Map<String, String> getImeiMap() {
        // The map always holds all three keys; a missing value is "", for example meid below API
        // 26.
        Map<String, String> map = new HashMap<>();
        map.put("meid", getMeidForSlot(0));
        map.put("imei1", getImeiForSlot(0));
        map.put("imei2", getImeiForSlot(1));
        return map;
    }

    public static String getMeidForSlot(int slot) {
        try {
            // Below API 26 no MEID getter is called and "" is returned.
            return orEmpty(Build.VERSION.SDK_INT >= 26 ? telephony().getMeid(slot) : "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImeiForSlot(int slot) {
        try {
            // Below API 26 the per-slot getDeviceId is used instead of getImei.
            return orEmpty(Build.VERSION.SDK_INT >= 26 ? telephony().getImei(slot) : telephony().getDeviceId(slot));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceIdForSlot(int slot) {
        try {
            // Makes no version check; any exception from the call yields "".
            return orEmpty(telephony().getDeviceId(slot));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei() {
        try {
            return orEmpty(Build.VERSION.SDK_INT >= 26 ? telephony().getImei() : telephony().getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSecondaryImei() {
        return getImeiForSlot(1);
    }

    public static String getDeviceMeid() {
        try {
            return orEmpty(Build.VERSION.SDK_INT >= 26 ? telephony().getMeid() : "");
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getScreenDensity() {
        return metrics().density;
    }

    public static String getXdpi() {
        return String.valueOf(metrics().xdpi);
    }

    public static String getYdpi() {
        return String.valueOf(metrics().ydpi);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemVersion() {
        return Build.DISPLAY;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getCpuAbi() {
        // The first entry of SUPPORTED_ABIS is the preferred ABI; an empty array gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getWifiName() {
        try {
            // Goes through the application context; a null connection info or any exception yields
            // "".
            WifiInfo info = ((WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            return info == null ? "" : orEmpty(info.getSSID());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneNumber() {
        try {
            return orEmpty(telephony().getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasSimCard() {
        try {
            // Only SIM_STATE_READY counts, so absent, locked or unknown states give false.
            return telephony().getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isEmulator(Context context) {
        // True as soon as any one build string matches; for example, a MODEL of "Android SDK built
        // for x86" is enough by itself.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
