package com.lorlenix.stubs;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the carrier gateway behind the one-click login stand-ins (ShanYan, Aliyun number
 * auth). It keeps this device's phone number and issues one-use tokens for it; a game-server
 * stand-in running in the same JVM exchanges a token for the number with {@link #redeem}.
 */
public final class CarrierGateway {

    private static final String PREFS = "carrier_gateway_stand_in";
    private static final Map<String, String> ISSUED = new ConcurrentHashMap<>();
    private static String phoneNumber;

    private CarrierGateway() {
    }

    /** A new token "provider-uuid" bound to this device's number, valid for one redeem. */
    public static String issueToken(Context context, String provider) {
        String token = provider + "-" + UUID.randomUUID();
        ISSUED.put(token, phoneNumber(context));
        return token;
    }

    /** The phone number a token was issued for, or null if it is unknown or already used. */
    public static String redeem(String token) {
        return token == null ? null : ISSUED.remove(token);
    }

    /** This device's number: made up once (11 digits, starting with 1) and kept in preferences. */
    private static synchronized String phoneNumber(Context context) {
        if (phoneNumber == null) {
            SharedPreferences sp = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            phoneNumber = sp == null ? null : sp.getString("phone", null);
            if (phoneNumber == null) {
                SecureRandom random = new SecureRandom();
                StringBuilder sb = new StringBuilder("1").append(3 + random.nextInt(7));
                for (int i = 0; i < 9; i++) {
                    sb.append(random.nextInt(10));
                }
                phoneNumber = sb.toString();
                if (sp != null) {
                    sp.edit().putString("phone", phoneNumber).apply();
                }
            }
        }
        return phoneNumber;
    }
}
