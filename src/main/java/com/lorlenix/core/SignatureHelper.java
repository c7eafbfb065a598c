/*
 * Computes an upper-case hex MD5 of the app's first signing certificate, using the package name
 * from DeviceInfo. getSignatureMd5 returns "-1" for a null context, for missing signatures or on
 * any exception.
 */
package com.lorlenix.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignatureHelper {

    /**
     * 获取应用签名的MD5值
     *
     * @param context 应用上下文
     * @return 签名的MD5值
     */
    public static String getSignatureMd5(Context context) {
        if (context == null) {
            return "-1";
        }

        try {
            // 获取应用包名和签名信息
            PackageManager pm = context.getPackageManager();
            // GET_SIGNATURES fills packageInfo.signatures; only the first entry is hashed, so any
            // further certificates do not affect the result.
            PackageInfo packageInfo = pm.getPackageInfo(DeviceInfo.getInstance().getPackageName(context), PackageManager.GET_SIGNATURES);

            // 获取签名数组
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length <= 0) {
                return "-1";
            }

            // 计算签名的MD5值并返回大写结果
            return md5Hex(signatures[0].toByteArray()).toUpperCase();
        } catch (Exception e) {
            return "-1";
        }
    }

    /**
     * 计算字节数组的MD5值
     *
     * @param data 字节数组
     * @return MD5值的十六进制字符串
     */
    private static String md5Hex(byte[] data) {
        StringBuffer hash = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data);
            byte[] hashedBytes = messageDigest.digest();

            // 将MD5值转换为16进制字符串
            for (byte hashedByte : hashedBytes) {
                // Masking with 0xFF maps the signed byte to 0..255, so -1 becomes 255 and renders
                // as "ff" instead of "ffffffff".
                int unsignedByte = hashedByte & 0xFF;
                String hexString = Integer.toHexString(unsignedByte);
                // Single-digit values get a leading zero: 10 gives "a", written as "0a", which
                // keeps every byte at two characters and the 16-byte digest at 32.
                if (hexString.length() == 1) {
                    hash.append("0");
                }
                hash.append(Integer.toHexString(unsignedByte));
            }
        } catch (Exception e) {
            // If MD5 cannot be obtained, the error is only printed and an empty string is
            // returned, which getSignatureMd5 upper-cases unchanged.
            e.printStackTrace();
        }
        return hash.toString();
    }
}
