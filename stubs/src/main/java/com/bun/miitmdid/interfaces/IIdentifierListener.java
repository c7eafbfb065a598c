/*
 * In this stub, onSupport runs before InitSdk returns.
 */
package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's IIdentifierListener: told the supplier of the device ids. */
public interface IIdentifierListener {

    void onSupport(IdSupplier supplier);
}
