package com.lorlenix.sdk.utils.oaid;

/**
 * Raised when a vendor OAID service gives no usable answer.
 */
public class OAIDException extends Exception {
    public OAIDException(String message) {
        super(message);
    }
}
