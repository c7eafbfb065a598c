/*
 * Unlike the library, no device service is asked. The OAID lives only in this app's own
 * preferences.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.util.UUID;

/**
 * Stand-in for the MSA OAID SDK's entry point. InitCert accepts any non-empty certificate text.
 * InitSdk then answers at once (it keeps no ids but the OAID): it hands the listener a supplier with this device's OAID and
 * returns 1008610 (result ready); without a certificate it returns 1008616 and tells no one. The
 * OAID is a random UUID made on first use and kept in the app's preferences, so it stays the same
 * for the device.
 */
public class MdidSdkHelper {

    private static final int RESULT_OK = 1008610;
    private static final int CERT_ERROR = 1008616;
    private static final String PREFS = "msa_oaid_stand_in";

    private static String cert;

    public static boolean InitCert(Context context, String certText) {
        if (TextUtils.isEmpty(certText)) {
            return false;
        }
        cert = certText;
        return true;
    }

    public static int InitSdk(Context context, boolean debug, boolean wantOaid, boolean wantOtherIdA, boolean wantOtherIdB,
                              IIdentifierListener listener) {
        if (cert == null) {
            return CERT_ERROR;
        }
        // debug and both other-id flags are ignored.
        listener.onSupport(new IdSupplierImpl(true, wantOaid ? deviceOaid(context) : ""));
        return RESULT_OK;
    }

    private static synchronized String deviceOaid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}
