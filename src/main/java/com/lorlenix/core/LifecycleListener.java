/*
 * Adds prepare, release, reset, cancel, retry and dismiss hooks on top of Startable.
 */
package com.lorlenix.core;

public interface LifecycleListener extends Startable {
    void prepare();

    void release();

    void reset();

    void cancel();

    void retry();

    void dismiss();

}
