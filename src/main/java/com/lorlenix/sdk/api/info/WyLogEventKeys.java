/*
 * String constants naming advertising channels for log events. The throwing private constructor
 * limits use to the static fields.
 */
package com.lorlenix.sdk.api.info;

public class WyLogEventKeys {
    /**
     * baidu
     */
    public static final String BD = "baidu";
    /**
     * 优量汇
     */
    public static final String GDT = "gdt";
    /**
     * 快手
     */
    public static final String KS = "kuaishou";
    /**
     * 头条通用渠道
     */
    public static final String TT = "toutiao";
    /**
     * 头条小游戏渠道
     */
    public static final String TT_XYX = "toutiao_xyx";
    /**
     * uc
     */
    public static final String UC = "uc";

    /**
     * 防止被实例化
     */
    private WyLogEventKeys() {
        // Throwing here means even a reflective call to the private constructor fails.
        throw new UnsupportedOperationException("Cannot instantiate this class");
    }
}
