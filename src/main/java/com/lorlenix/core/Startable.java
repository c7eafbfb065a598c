/*
 * Contract with a single no-argument start method that returns nothing.
 */
package com.lorlenix.core;

public interface Startable {
    public void start();
}
