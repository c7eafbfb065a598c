/*
 * OaidProvider implements this, and IdProviderFactory builds it per device maker; every step takes
 * the caller's Context.
 */
package com.lorlenix.core;

import android.content.Context;

/**
 * A device-maker service that hands out an advertising id: check, bind, then read.
 */
public interface IdProvider {

    boolean isSupported(Context context);

    boolean bindService(Context context);

    String getOaid(Context context);
}
