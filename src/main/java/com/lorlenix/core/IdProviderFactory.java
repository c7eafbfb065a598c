/*
 * Maps a manufacturer string to a preconfigured OaidProvider or to null.
 */
package com.lorlenix.core;

/**
 * Picks the id provider for a device maker.
 */
public class IdProviderFactory {

    /**
     * OPPO and its sister brands serve the open id (type "OUID") that OaidProvider asks for; other
     * makers get null, which callers treat as unsupported.
     */
    public static IdProvider create(String manufacturer) {
        // A null manufacturer becomes empty and matches nothing. Matching is exact after
        // upper-casing, so "oneplus" matches but a longer string containing the brand does not.
        String maker = manufacturer == null ? "" : manufacturer.toUpperCase();
        if (maker.equals("OPPO") || maker.equals("ONEPLUS") || maker.equals("REALME")) {
            return new OaidProvider("com.heytap.openid", "com.heytap.openid.IdentifyService",
                    "action.com.heytap.openid.OPEN_ID_SERVICE", "OUID");
        }
        return null;
    }
}
