/*
 * Singleton that checks, for a channel code, that the configuration values that channel relies on
 * are set. If they are not, it logs a tip through FileLogger. Nothing is returned or thrown, so a
 * failed check only produces a log line.
 */
package com.lorlenix.sdk.fusion;

import android.text.TextUtils;

import com.lorlenix.core.FileLogger;
import com.lorlenix.core.SdkConfig;

public class OtherUtils {

    private int checkTotal = 0;

    private static volatile OtherUtils sInstance = null;

    public static OtherUtils getInstance() {
        if (sInstance == null) {
            synchronized (OtherUtils.class) {
                if (sInstance == null) {
                    sInstance = new OtherUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 检测各渠道传递参数正确性
     * @param channel
     */
    public void checkFunsionParameter(String channel){
        boolean flag = false;
        String tipStr = "";
        // Switching on a null channel throws NullPointerException. Codes "7" and "8" have no case
        // and go to default.
        switch (channel){
            case "1":
                //GDT
                tipStr = "GDT参数异常，请检查 ";
                // A value counts as set only if it is non-empty and is not "0". For example,
                // appStoreId "0" leaves flag false, so the GDT tip is logged.
                flag = !TextUtils.isEmpty(SdkConfig.appStoreId) && !SdkConfig.appStoreId.equals("0") &&
                        !TextUtils.isEmpty(SdkConfig.logUrl) && !SdkConfig.logUrl.equals("0");
                break;
            case "2":
                //TT
                tipStr = "TT参数异常，请检查 ";
                flag = !TextUtils.isEmpty(SdkConfig.reportUrl) && !SdkConfig.reportUrl.equals("0") &&
                        !TextUtils.isEmpty(SdkConfig.uploadUrl) && !SdkConfig.uploadUrl.equals("0");
                break;
            case "3":
                //第三方官包
                tipStr = "第三方参数异常，请检查 ";
                // Checks only that FusionUtil's appId is non-empty. No "0" check is made for this
                // channel.
                flag = !TextUtils.isEmpty(FusionUtil.getInstance().appId);
                break;
            case "4":
                //BD
                tipStr = "BD参数异常，请检查 ";
                flag = !TextUtils.isEmpty(SdkConfig.eventUrl) && !SdkConfig.eventUrl.equals("0");
                break;
            case "5":
                //UC
                tipStr = "UC参数异常，请检查 ";
                flag = !TextUtils.isEmpty(SdkConfig.payCallbackUrl) && !SdkConfig.payCallbackUrl.equals("0");
                break;
            case "6":
                //KS
                tipStr = "KS参数异常，请检查 ";
                flag = !TextUtils.isEmpty(SdkConfig.initUrl) && !SdkConfig.initUrl.equals("0");
                break;
            case "9":
                //其他投放渠道
                tipStr = "其他投放渠道参数异常，请检查 ";
                // Checks only for emptiness, so a bindUrl of "0" passes.
                flag = !TextUtils.isEmpty(SdkConfig.bindUrl);
                break;
            // flag stays false here, so an unknown channel code always produces the log line.
            default:
                tipStr = "未知渠道参数，请检查 ";
        }
        if(!flag){
            FileLogger.error(tipStr);
        }
    }

}
