/*
 * Hashes strings as UTF-8 bytes with MD5 and writes each of the 16 digest bytes as two lower-case
 * hex digits, which gives 32 characters. Any failure yields an empty string rather than an
 * exception.
 */
package com.lorlenix.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 in lower-case hex, for passwords, the game id and the request signature.
 */
public class PasswordEncoder {

    /** A null value gives "". */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        return encode(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String encode(byte[] bytes) {
        try {
            // A new MessageDigest is created on every call, so no digest state is shared between
            // threads.
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking turns byte -1 into 255, printed as "ff", and %02x pads a value of 10 to
                // "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            FileLogger.error("md5 error:" + e);
            return "";
        }
    }

    /** The signature hash; "" on failure. */
    public static String hash(String value) {
        // Gives the same result as encode(String), including "" for null.
        return encode(value);
    }
}
