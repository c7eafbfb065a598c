/*
 * Inherits every static AppUtils helper; isIdCardNumber only forwards to isIdCard.
 */
package com.lorlenix.core;

/**
 * AppUtils under the name the real-name and switch-account screens use, with their extra
 * spelling.
 */
public class CommonUtils extends AppUtils {

    public static boolean isIdCardNumber(String idCard) {
        return isIdCard(idCard);
    }
}
