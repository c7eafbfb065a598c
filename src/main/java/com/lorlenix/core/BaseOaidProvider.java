/*
 * Passes empty strings as the last two OaidProvider arguments; OaidProvider decides what they
 * mean.
 */
package com.lorlenix.core;

/**
 * OaidProvider bound by service package and class only, with no action or interface name.
 */
public class BaseOaidProvider extends OaidProvider {
    public BaseOaidProvider(String servicePackage, String serviceClass) {
        super(servicePackage, serviceClass, "", "");
    }
}
