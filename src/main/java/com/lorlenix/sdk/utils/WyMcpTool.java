package com.lorlenix.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.zip.ZipFile;

/**
 * Reads the channel info that multi-channel packaging writes into the comment of the installed
 * APK; ChannelConfig asks it when MCPTool finds none.
 */
public class WyMcpTool {

    /**
     * @param password   unused: the comment is read as plain text
     * @param defaultValue returned when the APK has no comment or cannot be read
     */
    public static String getChannelInfo(Context context, String password, String defaultValue) {
        ZipFile apk = null;
        try {
            apk = new ZipFile(context.getApplicationInfo().sourceDir);
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? defaultValue : comment.trim();
        } catch (Exception e) {
            return defaultValue;
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
