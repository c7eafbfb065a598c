package com.lorlenix.multiChannelPackageTool;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Stand-in for MCPTool (multi-channel packaging, outside code, relocated): the channel text that
 * packaging writes as the installed APK's zip comment.
 */
public class MCPTool {

    /**
     * The APK's zip comment, or defValue when there is none or the APK cannot be read. Only a
     * plain comment is read; the callers pass no password.
     */
    public static String e(Context context, String password, String defValue) {
        try (ZipFile apk = new ZipFile(context.getPackageCodePath())) {
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? defValue : comment;
        } catch (IOException e) {
            return defValue;
        }
    }
}
