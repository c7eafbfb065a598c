/*
 * Passes a fixed package name and an empty string to the base provider's constructor.
 */
package com.lorlenix.core;

public class MeizuOaidProvider extends BaseOaidProvider {

    private boolean supported = false;
    private boolean initialized = false;

    public MeizuOaidProvider() {
        super("com.meizu.flyme.openidsdk", "");
    }
}
