/*
 * Process-wide state kept in static fields, shared by every caller.
 */
package com.lorlenix.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * State of the last one-click auth, and whether a device token may be collected for it.
 */
public class AuthState {

    public static final int SUCCESS = 1;
    public static final int FAILED = 2;

    /**
     * Starts at 0, which matches neither SUCCESS nor FAILED.
     */
    public static final AtomicInteger currentState = new AtomicInteger();

    /**
     * Starts true until someone sets it.
     */
    public static volatile boolean collectDeviceId = true;
}
