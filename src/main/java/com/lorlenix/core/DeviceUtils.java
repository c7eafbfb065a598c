/*
 * Picks the first OAID source that reports support, trying CoolpadOaidHelper, SamsungOaidProvider
 * and GmsOaidHelper in that order, and asks it for the id through an OaidCallback. A successful
 * read is stored in the volatile oaid field before the caller's callback runs. getOaid therefore
 * returns "" until a read has succeeded, and the latest successful value after that.
 */
package com.lorlenix.core;

import android.app.Application;
import android.content.Context;

import com.lorlenix.sdk.utils.oaid.OAIDException;

/**
 * Reads the OAID from the vendor services (Coolpad, Samsung, Google) and keeps the last one read.
 */
public final class DeviceUtils {
    private static volatile String oaid = "";

    private DeviceUtils() {
    }

    /**
     * Starts one read in the background so that getOaid has a value later.
     */
    public static void init(Application application) {
        // Only logs the outcome; a failure leaves the stored oaid unchanged.
        requestOaid(application, new OaidCallback() {
            @Override
            public void onSuccess(String id) {
                OaidLogger.log("oaid: " + id);
            }

            @Override
            public void onFailure(Exception e) {
                OaidLogger.log(e);
            }
        });
    }

    public static String getOaid() {
        return oaid;
    }

    public static boolean isSupported(Context context) {
        return findSource(context) != null;
    }

    public static void requestOaid(Context context, final OaidCallback callback) {
        OaidSource source = findSource(context);
        if (source == null) {
            // With no source, the failure is reported at once on the calling thread.
            callback.onFailure(new OAIDException("no OAID service on this device"));
            return;
        }
        source.fetchOaid(new OaidCallback() {
            @Override
            public void onSuccess(String id) {
                oaid = id;
                callback.onSuccess(id);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }

    private static OaidSource findSource(Context context) {
        // A null context finds no source, so requestOaid fails and isSupported returns false.
        if (context == null) {
            return null;
        }
        // New helpers are built on every call, and their order sets their priority.
        OaidSource[] sources = {new CoolpadOaidHelper(context), new SamsungOaidProvider(context), new GmsOaidHelper(context)};
        for (OaidSource source : sources) {
            if (source.isSupported()) {
                return source;
            }
        }
        return null;
    }
}
