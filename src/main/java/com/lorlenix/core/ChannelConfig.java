/*
 * Loads channel, version and advertising settings once, when the double-checked singleton is first
 * requested, and serves them through getters. Each key name is itself a string resource.
 * readFromChannelOrPrefs looks the key up in the packaged channel info string, caches hits in
 * SharedPreferences, and otherwise falls back to the cached value and then to a default. For the
 * four core IDs and the extend value, a result equal to the default resource triggers a second
 * lookup in a properties file in assets, when that file exists. The remaining getters read package
 * metadata, version data and a Wi-Fi MAC address live on each call.
 */
package com.lorlenix.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorlenix.multiChannelPackageTool.MCPTool;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.WyMcpTool;

import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.Properties;

/**
 * ChannelConfig - 渠道/打包和广告参数配置读取类（单例）
 *
 * 说明：
 *  - 会从 channel info 文件、SharedPreferences、或构建时的 mcp 文件读取渠道相关参数
 *  - 提供各种 getter 读取配置
 */
public class ChannelConfig {
    /**
     * Core identifiers filled by loadConfig; each ends as the found value or the default resource
     * string.
     */
    private String campaignId;
    private String versionId;
    private String packageId;
    private String sdkVersion;
    /**
     * Read only from the assets file, so both stay null when that file is absent.
     */
    private String sdkPrivacy;
    private String sdkAgreement;
    private String sdkExtend;

    /**
     * Ad platform settings use an empty-string default and never consult the assets file.
     */
    private String gdtUid;
    private String gdtAppKey;
    private String ttAppId;
    private String ttChannelId;
    private String bdAppId;
    private String bdAppKey;
    private String ucAppId;
    private String ucAppName;
    private String ucChannelId;
    private String ksAppId;
    private String ksChannelId;
    private String ksAppName;

    /**
     * Public static copies set by loadConfig; they stay null until getInstance first builds the
     * singleton.
     */
    public static String adParameterOne;
    public static String adParameterTwo;
    public static String adParameterFour;
    public static String adParameterFive;
    public static String adParameterThree;

    /**
     * volatile lets the unsynchronized first check in getInstance see only a fully constructed
     * instance.
     */
    private static volatile ChannelConfig instance;

    /**
     * All reading happens here, so the first getInstance call does asset and preference work on
     * the calling thread.
     */
    private ChannelConfig() {
        loadConfig();
    }

    /**
     * 加载渠道配置：
     *  - 先读取包内渠道信息，其次 SharedPreferences，最后默认值
     *  - 若结果为默认值且 assets 中存在渠道文件，则改从该文件读取
     */
    private void loadConfig() {

        // Empty default for the keys that have no assets fallback.
        String s = "";
        // Default marker; a result equal to it means nothing was found, which triggers the assets
        // lookup.
        String def_value = AppUtils.getString(AppUtils.getResId("wy_config_default_value", "string"));

        // Checked once, so the fallbacks below don't each probe the assets file.
        boolean hasChannelInfo = hasChannelFile();

        // For example, if neither the channel string nor preferences has the key, this returns
        // def_value; with the file present, the assets value replaces it, and a missing assets
        // entry gives def_value again.
        campaignId = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_key_campaign_id", "string")), def_value);
        if (def_value.equals(campaignId) && hasChannelInfo) {
            campaignId = readFromAssets(AppUtils.getString(AppUtils.getResId("wy_key_campaign_id", "string")), def_value);
        }
        versionId = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_key_version_id", "string")), def_value);
        if (def_value.equals(versionId) && hasChannelInfo) {
            versionId = readFromAssets(AppUtils.getString(AppUtils.getResId("wy_key_version_id", "string")), def_value);
        }

        packageId = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_key_package_id", "string")), def_value);
        if (def_value.equals(packageId) && hasChannelInfo) {
            packageId = readFromAssets(AppUtils.getString(AppUtils.getResId("wy_key_package_id", "string")), def_value);
        }
        sdkVersion = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_key_sdk_version", "string")), def_value);
        if (def_value.equals(sdkVersion) && hasChannelInfo) {
            sdkVersion = readFromAssets(AppUtils.getString(AppUtils.getResId("wy_key_sdk_version", "string")), def_value);
        }

        if (hasChannelInfo) {
            sdkPrivacy = readFromAssets(AppUtils.getString(AppUtils.getResId("wy_key_sdk_privacy", "string")), def_value);
        }

        if (hasChannelInfo) {
            sdkAgreement = readFromAssets(AppUtils.getString(AppUtils.getResId("wy_key_sdk_agreement", "string")), def_value);
        }

        // Its assets fallback passes the empty default, so sdkExtend ends empty rather than
        // def_value when the file lacks the key.
        sdkExtend = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_key_sdk_extend", "string")), def_value);
        if (def_value.equals(sdkExtend) && hasChannelInfo) {
            sdkExtend = readFromAssets(AppUtils.getString(AppUtils.getResId("wy_key_sdk_extend", "string")), s);
        }
        gdtUid = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_gdt_uid", "string")), s);
        gdtAppKey = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_gdt_app_key", "string")), s);

        ttAppId = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_tt_app_id", "string")), s);
        ttChannelId = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_tt_channel_id", "string")), s);

        bdAppId = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_bd_app_id", "string")), s);
        bdAppKey = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_bd_app_key", "string")), s);

        ucAppId = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_uc_app_id", "string")), s);
        ucAppName = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_uc_app_name", "string")), s);
        ucChannelId = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_uc_channel_id", "string")), s);
        ksAppId = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_ks_app_id", "string")), s);
        ksAppName = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_ks_app_name", "string")), s);
        ksChannelId = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_ks_channel_id", "string")), s);

        adParameterOne = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_other_ad_parameter_one", "string")), s);
        adParameterTwo = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_other_ad_parameter_two", "string")), s);
        adParameterThree = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_other_ad_parameter_three", "string")), s);
        adParameterFour = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_other_ad_parameter_four", "string")), s);
        adParameterFive = readFromChannelOrPrefs(AppUtils.getString(AppUtils.getResId("wy_other_ad_parameter_five", "string")), s);

    }

    /**
     * 检查渠道信息文件是否存在于 assets 中
     *
     * @return true 表示存在；false 表示不存在
     */
    private boolean hasChannelFile() {
        // Opening and immediately closing the stream is enough to test that the file exists; any
        // IOException, including a missing file, reports false.
        android.content.res.AssetManager assetManager = AppUtils.getContext().getAssets();
        String fileName = AppUtils.getString(AppUtils.getResId("wy_key_channel_info_file_name", "string"));
        // 尝试打开文件，若文件不存在会抛出 IOException -> 返回 false
        try (InputStream is = assetManager.open(fileName)) {
            return true;  // 存在
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from both constructing it.
     */
    public static ChannelConfig getInstance() {
        if (instance == null) {
            synchronized (ChannelConfig.class) {
                if (instance == null) {
                    instance = new ChannelConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 从 assets 下的渠道文件读取 key 对应的值
     */
    private String readFromAssets(String key, String def_value) {
        // Starts empty, so an IOException, which skips the assignment from props, still falls
        // through to the finally block's default.
        String result = "";
        try {
            Properties props = new Properties();
            String file = AppUtils.getString(AppUtils.getResId("wy_key_channel_info_file_name", "string"));
            // The properties file is reloaded on every call, so each assets lookup reads the whole
            // file again.
            props.load(AppUtils.getContext().getAssets().open(file));
            // getProperty returns null for an absent key; both null and empty results become
            // def_value.
            result = props.getProperty(key);
            if (TextUtils.isEmpty(result)) {
                result = def_value;
            }
        } catch (IOException e) {

            e.printStackTrace();

        } catch (Throwable e) {
            result = def_value;
        } finally {
            if (TextUtils.isEmpty(result)) {
                result = def_value;
            }
        }
        return result;
    }

    /**
     * 优先从包内渠道信息读取，再回退到 SharedPreferences，最后使用默认值
     */
    private String readFromChannelOrPrefs(String key, String def_value) {
        // Channel info is fetched again on each call, trying the first tool and then the second
        // when the first gives an empty string.
        String info = MCPTool.e(AppUtils.getContext(), null, "");
        if (TextUtils.isEmpty(info)) {
            info = WyMcpTool.getChannelInfo(AppUtils.getContext(), null, "");
        }
        // split treats the separator resource as a regular expression.
        String[] parts = info.split(AppUtils.getString(AppUtils.getResId("wy_channel_info_separator", "string")));
        String result;
        for (String part : parts) {
            // The first part that contains the key anywhere wins, not only an exact key match.
            if (part.contains(key)) {
                int sepIndex = part.indexOf(AppUtils.getString(AppUtils.getResId("wy_separator", "string")));
                // The value is everything after the first separator. For example, with the
                // separator at index 5 the value starts at index 6; with no separator, indexOf
                // gives -1 and the whole part is returned.
                result = part.substring(sepIndex + 1);
                // Caching the hit lets later launches fall back to it when the channel string no
                // longer carries the key.
                SharedPrefUtils.getInstance().putString(key, result);
                return part.substring(part.indexOf(AppUtils.getString(AppUtils.getResId("wy_separator", "string"))) + 1);
            }
        }

        // Reached only when no part matched; an empty or missing cached value falls back to
        // def_value.
        result = SharedPrefUtils.getInstance().getString(key);
        if (TextUtils.isEmpty(result)) {
            return def_value;
        }
        return result;
    }

    /**
     * Returns the build constant from AppUtils, which is separate from the sdkVersion read from
     * channel config.
     */
    public String getSdkBuild() {
        return AppUtils.sdkVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getVersionId() {
        return versionId;
    }

    /**
     * Reads the hardware address of the wlan0 interface; any exception, such as getByName
     * returning null, switches to the WifiManager path.
     */
    public String getMacAddress2() {
        String mac;
        try {
            NetworkInterface nf = NetworkInterface.getByName("wlan0");
            byte[] macBytes = nf.getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (byte b : macBytes) {
                // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A and 0xFF
                // give 0A:FF: and removing the trailing colon leaves 0A:FF.
                sb.append(String.format("%02X:", b));
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            mac = sb.toString();
        } catch (Exception e) {
            WifiManager wifiMan = (WifiManager) AppUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Fixed fallback, kept when getConnectionInfo throws a NullPointerException.
            mac = "02:00:00:00:00:00";
            try {
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                mac = wifiInfo.getMacAddress();
            } catch (NullPointerException ignored) {
            }
        }
        return mac;
    }

    /**
     * Returns the manifest meta-data value for key as a string, or an empty string when the
     * bundle, key or value is absent or the lookup fails.
     */
    public String getMetaData(String key) {
        Object value;
        try {
            String pkg = AppUtils.getContext().getPackageName();
            Context ctx = AppUtils.getContext();
            ApplicationInfo ai = ctx.getPackageManager()
                    .getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null && bundle.containsKey(key)) {
                value = bundle.get(key);
                if (value != null) {
                    String channel = String.valueOf(value);
                    // Strips the seven-character prefix, so xxgame_abc becomes abc, while other
                    // values pass through unchanged.
                    if (channel.startsWith("xxgame_")) {
                        channel = channel.substring(7);
                    }
                    return channel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getBdAppId() {
        return bdAppId;
    }

    public String getBdAppKey() {
        return bdAppKey;
    }

    public String getGdtAppKey() {
        return gdtAppKey;
    }

    public String getGdtUid() {
        return gdtUid;
    }

    public String getKsAppId() {
        return ksAppId;
    }

    public String getKsAppName() {
        return ksAppName;
    }

    public String getKsChannelId() {
        return ksChannelId;
    }

    public String getAdParameterFive() {
        return adParameterFive;
    }

    public String getAdParameterFour() {
        return adParameterFour;
    }

    public String getAdParameterOne() {
        return adParameterOne;
    }

    public String getAdParameterThree() {
        return adParameterThree;
    }

    public String getAdParameterTwo() {
        return adParameterTwo;
    }

    public String getSdkExtend() {
        return sdkExtend;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public String getTtChannelId() {
        return ttChannelId;
    }

    public String getUcAppId() {
        return ucAppId;
    }

    public String getUcAppName() {
        return ucAppName;
    }

    public String getUcChannelId() {
        return ucChannelId;
    }

    /**
     * Returns the integer version code widened to long and rendered in decimal, or an empty string
     * if the package lookup fails.
     */
    public String getVersionCode() {
        String versionCode = "";
        try {
            String packageName = AppUtils.getContext().getPackageName();
            Context context = AppUtils.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            long version = packageInfo.versionCode;
            versionCode = version + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns an empty string only when the package lookup fails; otherwise it returns whatever
     * versionName the package declares.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            String packageName = AppUtils.getContext().getPackageName();
            Context context = AppUtils.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getSdkAgreement() {
        return sdkAgreement;
    }

    public String getSdkPrivacy() {
        return sdkPrivacy;
    }
}
