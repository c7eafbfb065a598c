/*
 * Abstract action run with a context and an initial delay in milliseconds.
 */
package com.lorlenix.core;

import android.content.Context;

 public abstract class TimedAction {
    public abstract void execute(Context context,long initialDelayMillis);

}
