/*
 * Subclasses decide from the initR flag, simCardNum and timeout passed in; this base keeps no
 * state.
 */
package com.lorlenix.core;

import android.content.Context;

/**
 * Base of the checks run before ShanYan one-click login, given the init result, the SIM count and
 * a timeout.
 */
public abstract class ShanYanBaseChecker {

    public abstract void checkNetworkSwitch(Context context, boolean initR, int simCardNum, long timeout);
}
