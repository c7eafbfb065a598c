/*
 * ServiceBinder calls exactly one of these for each bind that reaches its callback or fails to
 * start.
 */
package com.lorlenix.core;

/**
 * Result of one OAID request to a vendor service.
 */
public interface OaidCallback {
    void onSuccess(String oaid);

    void onFailure(Exception e);
}
