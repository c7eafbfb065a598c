/*
 * Both values are fixed at construction and never change afterwards.
 */
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Stand-in for the MSA OAID SDK's plain IdSupplier. The no-arg form is the empty answer (not
 * supported, no OAID); the stand-in's MdidSdkHelper hands out one with the device's OAID.
 */
public class IdSupplierImpl implements IdSupplier {

    private final boolean supported;
    private final String oaid;

    public IdSupplierImpl() {
        this(false, "");
    }

    public IdSupplierImpl(boolean supported, String oaid) {
        this.supported = supported;
        this.oaid = oaid;
    }

    @Override
    public boolean isSupported() {
        return supported;
    }

    /** The stand-in's device never limits ad tracking. */
    @Override
    public boolean isLimited() {
        return false;
    }

    /** The stand-in's device needs no permission for the OAID. */
    @Override
    public boolean isSupportRequestOAIDPermission() {
        return false;
    }

    @Override
    public String getOAID() {
        return oaid;
    }
}
