/*
 * Holds channel and ad parameters for the SDK as a lazily created singleton whose fields are all
 * resolved once, in the constructor. For each key, resolveChannelValue reads a channel string from
 * MCPTool.a, or from WyMcpTool.getChannelInfo when that is empty. It splits the string into
 * entries and takes the text after a separator, caching any hit in SharedPrefUtils; a later miss
 * falls back to that cache and then to the given default. Some keys also read a properties file in
 * assets when the resolved value equals the configured default value. Key names, separators and
 * the file name come from string resources through CommonUtils.getIdentifier and getText, so
 * getContext must already work when getInstance is first called. The version, metadata and MAC
 * methods query the system on every call instead.
 */
package com.lorlenix.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorlenix.multiChannelPackageTool.MCPTool;

import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.Properties;

import static com.lorlenix.sdk.utils.CommonUtils.getContext;
import static com.lorlenix.sdk.utils.CommonUtils.getIdentifier;
import static com.lorlenix.sdk.utils.CommonUtils.getText;

/**
 * 打包工具配置
 */
public class ChannelConfig {

    /**
     * Running initialize here means every field is filled before getInstance publishes the object.
     */
    private ChannelConfig() {
        initialize();
    }

    /**
     * volatile makes the double-checked locking in getInstance hand out a fully constructed object
     * to other threads.
     */
    private static volatile ChannelConfig instance;

    // 广告参数
    public static String adParameterOne;
    /**
     * These parameters are static, yet initialize writes them, so they stay null until getInstance
     * first runs.
     */
    public static String adParameterTwo;
    public static String adParameterThree;
    public static String adParameterFour;
    public static String adParameterFive;

    /**
     * The instance fields are written only in initialize. sdkPrivacy and sdkAgreement stay null
     * when the asset file is absent.
     */
    private String extraConfigFour;
    private String extraConfigTwo;
    private String packageId;
    private String extraConfigSix;
    private String sdkVersion;
    private String extraConfigFive;
    private String ucChannelId;
    private String extraConfigThree;
    private String ucAppName;
    private String campaignId;
    private String extraConfigOne;
    private String versionId;
    private String ksAppName;
    private String bdAppKey;
    private String ttChannelId;
    private String sdkAgreement;
    private String sdkExtend;
    private String sdkPrivacy;
    private String ksChannelId;

    /**
     * The outer null check avoids locking once the instance exists. The inner check stops two
     * threads that both saw null from building two instances.
     */
    public static ChannelConfig getInstance(){
        if (instance == null){
            synchronized (ChannelConfig.class){
                if (instance == null){
                    instance = new ChannelConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 加载配置
     */
    private void initialize() {
        // 查看是否存在渠道信息配置文件
        boolean hasChannelInfoFile = hasChannelInfoFile();
        // 广告ID
        campaignId = resolveChannelValue(getText(getIdentifier("wy_key_campaign_id", "string")),getText(getIdentifier("wy_config_default_value", "string")));
        // The file is tried only when resolution ended on the default value itself, so a value
        // cached in SharedPreferences takes precedence over the file. If the file also lacks the
        // key, readChannelInfoFile returns the same default again.
        if (campaignId.equals(getText(getIdentifier("wy_config_default_value", "string"))) && hasChannelInfoFile)
            campaignId = readChannelInfoFile(getText(getIdentifier("wy_key_campaign_id", "string")), getText(getIdentifier("wy_config_default_value", "string")));

        // 版本ID
        versionId = resolveChannelValue(getText(getIdentifier("wy_key_version_id", "string")),getText(getIdentifier("wy_config_default_value", "string")));
        if (versionId.equals(getText(getIdentifier("wy_config_default_value", "string"))) && hasChannelInfoFile)
            versionId = readChannelInfoFile(getText(getIdentifier("wy_key_version_id", "string")), getText(getIdentifier("wy_config_default_value", "string")));

        // 主包ID
        packageId = resolveChannelValue(getText(getIdentifier("wy_key_package_id", "string")),getText(getIdentifier("wy_config_default_value", "string")));
        if (packageId.equals(getText(getIdentifier("wy_config_default_value", "string"))) && hasChannelInfoFile)
            packageId = readChannelInfoFile(getText(getIdentifier("wy_key_package_id", "string")), getText(getIdentifier("wy_config_default_value", "string")));

        // sdk版本
        sdkVersion = resolveChannelValue(getText(getIdentifier("wy_key_sdk_version", "string")),getText(getIdentifier("wy_config_default_value", "string")));
        if (sdkVersion.equals(getText(getIdentifier("wy_config_default_value", "string"))) && hasChannelInfoFile)
            sdkVersion = readChannelInfoFile(getText(getIdentifier("wy_key_sdk_version", "string")), getText(getIdentifier("wy_config_default_value", "string")));

        //sdk隐私协议
        if (hasChannelInfoFile)
            sdkPrivacy = readChannelInfoFile(getText(getIdentifier("wy_key_sdk_privacy", "string")),getText(getIdentifier("wy_config_default_value", "string")));

        //sdk用户协议
        if (hasChannelInfoFile)
            sdkAgreement = readChannelInfoFile(getText(getIdentifier("wy_key_sdk_agreement", "string")),getText(getIdentifier("wy_config_default_value", "string")));

        // sdk额外参数
        sdkExtend = resolveChannelValue(getText(getIdentifier("wy_key_sdk_extend", "string")), getText(getIdentifier("wy_config_default_value", "string")));
        // This fallback passes "" as its default, so a key missing from the file leaves sdkExtend
        // empty instead of holding the configured default value.
        if (sdkExtend.equals(getText(getIdentifier("wy_config_default_value", "string"))) && hasChannelInfoFile)
            sdkExtend = readChannelInfoFile(getText(getIdentifier("wy_key_sdk_extend", "string")), "");

        // 额外配置1
        extraConfigOne = resolveChannelValue(getText(getIdentifier("", "string")), "");

        // 额外配置2
        extraConfigTwo = resolveChannelValue(getText(getIdentifier("", "string")), "");

        // 额外配置3
        extraConfigThree = resolveChannelValue(getText(getIdentifier("", "string")), "");

        // 头条渠道ID
        ttChannelId = resolveChannelValue(getText(getIdentifier("wy_tt_channel_id", "string")), "");

        // 额外配置4
        extraConfigFour = resolveChannelValue(getText(getIdentifier("", "string")), "");

        // 百度appKey
        bdAppKey = resolveChannelValue(getText(getIdentifier("wy_bd_app_key", "string")), "");

        // 额外配置5
        extraConfigFive = resolveChannelValue(getText(getIdentifier("", "string")), "");

        // 应用appName(UC)
        ucAppName = resolveChannelValue(getText(getIdentifier("wy_uc_app_name", "string")), "");

        // 渠道ID(UC)
        ucChannelId = resolveChannelValue(getText(getIdentifier("wy_uc_channel_id", "string")), "");

        // 额外配置6
        extraConfigSix = resolveChannelValue(getText(getIdentifier("", "string")), "");

        // 应用appName(快手)
        ksAppName = resolveChannelValue(getText(getIdentifier("wy_ks_app_name", "string")), "");

        // 渠道ID(快手)
        ksChannelId = resolveChannelValue(getText(getIdentifier("wy_ks_channel_id", "string")), "");

        // 其他广告参数
        adParameterOne = resolveChannelValue(getText(getIdentifier("wy_other_ad_parameter_one", "string")), "");
        adParameterTwo = resolveChannelValue(getText(getIdentifier("wy_other_ad_parameter_two", "string")), "");
        adParameterThree = resolveChannelValue(getText(getIdentifier("wy_other_ad_parameter_three", "string")), "");
        adParameterFour = resolveChannelValue(getText(getIdentifier("wy_other_ad_parameter_four", "string")), "");
        adParameterFive = resolveChannelValue(getText(getIdentifier("wy_other_ad_parameter_five", "string")), "");
    }

    /**
     * 查看是否存在渠道信息配置文件
     *
     * @return 渠道信息是否存在
     */
    private boolean hasChannelInfoFile() {
        // Checks for the file by opening it and closing it at once, and any IOException, including
        // a missing file, counts as absent. initialize calls this once and reuses the result for
        // every key.
        AssetManager assetManager = getContext().getAssets();
        String fileName = getText(getIdentifier("wy_key_channel_info_file_name", "string"));
        try {
            InputStream is = assetManager.open(fileName);
            is.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 读取渠道信息配置文件
     *
     * @param key 要获取的信息
     * @param def 默认信息
     * @return 获取信息
     */
    private String readChannelInfoFile(String key, String def) {
        // Opens and parses the whole file again on each call. A missing or empty property returns
        // def, and so does any IOException or other Throwable; only an IOException prints a stack
        // trace.
        String value;
        try {
            Properties properties = new Properties();
            String fileName = getText(getIdentifier("wy_key_channel_info_file_name", "string"));
            InputStream inputStream = getContext().getAssets().open(fileName);
            properties.load(inputStream);
            value = properties.getProperty(key);
        } catch (IOException e) {
            e.printStackTrace();
            return def;
        } catch (Throwable e) {
            return def;
        }
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        return value;
    }


    /**
     * 获取渠道信息
     * 优先级 包内渠道信息->默认配置->SharedPreferences->默认值
     *
     * @param key 信息的key
     * @param def 默认信息
     * @return 信息
     */
    private String resolveChannelValue(String key, String def) {
        // An entry matches when it contains the key anywhere, not only as a prefix, and the first
        // such entry wins. The value is everything after the first occurrence of the wy_separator
        // text. Because indexOf returns -1 when that text is absent, adding 1 gives 0, and the
        // whole entry is returned.
        String value = "";
        // 包内渠道信息
        String channel = MCPTool.a(getContext(),null,"");
        // 默认配置中渠道
        if (TextUtils.isEmpty(channel)) {
            channel = WyMcpTool.getChannelInfo(getContext(),null,"");
        }
        // 遍历当前包渠道信息
        String[] str = channel.split(getText(getIdentifier("wy_channel_info_separator", "string")));
        for (String aStr : str) {
            // 如果当前配置中存在该字段
            if (aStr.contains(key)) {
                // 缓存渠道信息
                SharedPrefUtils.getInstance().putString(key, aStr.substring(aStr.indexOf(getText(getIdentifier("wy_separator", "string"))) + 1));
                return aStr.substring(aStr.indexOf(getText(getIdentifier("wy_separator", "string"))) + 1);
            }
        }
        // 本地缓存渠道信息
        String temp = SharedPrefUtils.getInstance().getString(key);
        // The cache is consulted only when no entry matched, and an empty cached value counts as
        // absent.
        if (!TextUtils.isEmpty(temp)) {
            return temp;
        }
        // 默认渠道
        else {
            value = def;
        }
        return value;
    }

    /**
     * 版本ID
     *
     * @return 版本ID
     */
    public String getVersionId() {
        return versionId;
    }

    /**
     * 私用
     *
     * @return Mac地址
     */
    public String getMacAddress3() {
        // A missing wlan0 interface or a null hardware address throws inside the first try, and
        // the code then switches to WifiManager. If getConnectionInfo returns null, the
        // NullPointerException is swallowed and mac stays "".
        String mac = "";
        try {
            NetworkInterface wlan0 = NetworkInterface.getByName("wlan0");
            byte[] hardwareAddress = wlan0.getHardwareAddress();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : hardwareAddress) {
                stringBuilder.append(String.format("", b));
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            mac = stringBuilder.toString();
        } catch (Exception e) {
            WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            try {
                WifiInfo info = wifi.getConnectionInfo();
                mac = info.getMacAddress();
            } catch (NullPointerException e1) {

            }
        }
        return mac;
    }

    /**
     * 额外配置4
     *
     * @return 额外配置4
     */
    public String getExtraConfigFour() {
        return extraConfigFour;
    }

    /**
     * 获取metadata值, 字符串值
     *
     * @param key Meta值标识key
     * @return 执行成功为Meta值，失败为空
     */
    public String getMetaDataValue(String key) {
        // Reads the application's manifest meta-data and converts any value type with
        // String.valueOf, so integer 123 becomes "123". A leading "xxgame_" is removed, which is 7
        // characters, so "xxgame_abc" becomes "abc". A missing key, a null value or any exception
        // gives "".
        String metaValue = "";
        try {
            PackageManager packageManager = getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (null != metaData) {
                if (metaData.containsKey(key)) {
                    Object value = metaData.get(key);
                    if (null != value) {
                        metaValue = String.valueOf(value) ;
                        if (metaValue.startsWith("xxgame_")){
                            metaValue = metaValue.substring(7);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaValue;
    }

    /**
     * 百度appKey
     *
     * @return 百度appKey
     */
    public String getBdAppKey() {
        return bdAppKey;
    }

    /**
     * 额外配置2
     *
     * @return 额外配置2
     */
    public String getExtraConfigTwo() {
        return extraConfigTwo;
    }


    /**
     * 额外配置1
     *
     * @return 额外配置1
     */
    public String getExtraConfigOne() {
        return extraConfigOne;
    }

    /**
     * 获取 额外渠道配置6
     *
     * @return 额外配置6
     */
    public String getExtraConfigSix() {
        return extraConfigSix;
    }

    /**
     * 快手应用名称
     *
     * @return 快手应用名称
     */
    public String getKsAppName() {
        return ksAppName;
    }

    /**
     * 快手渠道ID
     *
     * @return 快手渠道ID
     */
    public String getKsChannelId() {
        return ksChannelId;
    }

    /**
     * 其他广告参数5
     *
     * @return 广告参数5
     */
    public String getOtherAdParameterFive() {
        return adParameterFive;
    }

    /**
     * 其他广告参数4
     *
     * @return 广告参数4
     */
    public String getOtherAdParameterFour() {
        return adParameterFour;
    }

    /**
     * 其他广告参数1
     *
     * @return 广告参数1
     */
    public String getOtherAdParameterOne() {
        return adParameterOne;
    }

    /**
     * 其他广告参数3
     *
     * @return 广告参数3
     */
    public String getOtherAdParameterThree() {
        return adParameterThree;
    }

    /**
     * 其他广告参数2
     *
     * @return 广告参数2
     */
    public String getOtherAdParameterTwo() {
        return adParameterTwo;
    }

    /**
     * sdk额外参数
     *
     * @return sdk额外参数
     */
    public String getSdkExtend() {
        return sdkExtend;
    }

    /**
     * 额外配置3
     *
     * @return 额外配置3
     */
    public String getExtraConfigThree() {
        return extraConfigThree;
    }

    /**
     * 头条渠道ID
     *
     * @return 头条渠道ID
     */
    public String getTtChannelId() {
        return ttChannelId;
    }

    /**
     * 额外配置5
     *
     * @return 额外配置5
     */
    public String getExtraConfigFive() {
        return extraConfigFive;
    }

    /**
     * UC渠道应用名称
     *
     * @return 应用名称
     */
    public String getUcAppName() {
        return ucAppName;
    }

    /**
     * UC渠道ID
     *
     * @return 渠道ID
     */
    public String getUcChannelId() {
        return ucChannelId;
    }


    /**
     * 获取版本号
     */
    public String getVersionCode() {
        // Converts the integer versionCode to text. Only NameNotFoundException is caught, and it
        // leaves "".
        String versionCode = "";
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本名称
     */
    public String getVersionName() {
        // Returns packageInfo.versionName as it is, or "" when the package lookup throws
        // NameNotFoundException.
        String versionName = "";
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * sdk用户协议
     *
     * @return 用户协议
     */
    public String getSdkAgreement() {
        return sdkAgreement;
    }

    /**
     * sdk隐私协议
     *
     * @return 隐私协议
     */
    public String getSdkPrivacy() {
        return sdkPrivacy;
    }

    /**
     * SDK平台code
     *
     * @return 平台SDK标识
     */
    public String getPlatformCode() {
        // Reads CommonUtils.sdkVersion, not the sdkVersion field resolved from channel data that
        // getSdkVersion returns.
        return CommonUtils.sdkVersion;
    }

    /**
     * Sdk版本
     *
     * @return Sdk版本
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * 广告ID
     *
     * @return 广告ID
     */
    public String getCampaignId() {
        return campaignId;
    }

    /**
     * 主包ID
     *
     * @return mainPackageId
     */
    public String getPackageId() {
        return packageId;
    }
}
