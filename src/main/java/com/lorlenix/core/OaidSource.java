/*
 * fetchOaid returns nothing; its result comes later through the OaidCallback.
 */
package com.lorlenix.core;

/**
 * A vendor service that can hand out the OAID.
 */
public interface OaidSource {
    boolean isSupported();

    void fetchOaid(OaidCallback callback);
}
