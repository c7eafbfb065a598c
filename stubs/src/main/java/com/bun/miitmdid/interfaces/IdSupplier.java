/*
 * The library's supplier also offers VAID and AAID, which this stub leaves out.
 */
package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's IdSupplier: the OAID and what the device allows. */
public interface IdSupplier {

    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();

    String getOAID();
}
