package com.lorlenix.core;

/**
 * AppUtils under the name the real-name and switch-account screens use, with their two extra
 * spellings.
 */
public class CommonUtils extends AppUtils {

    public static float getDimension(int id) {
        return getDimension2(id);
    }

    public static boolean isIdCardNumber(String idCard) {
        return isIdCard(idCard);
    }
}
