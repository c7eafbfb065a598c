/*
 * Answers connectivity questions from ConnectivityManager's active network, using the context from
 * AppUtils.getAppContext, so callers pass no Context. Every check reads fresh state, and nothing
 * is cached.
 */
package com.lorlenix.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state from the ConnectivityManager (needs ACCESS_NETWORK_STATE). isConnected,
 * isNetworkAvailable and isNetworkConnected are one check under the names their callers use.
 */
public class NetworkUtil {

    /**
     * Null when the service or an active network is missing; callers treat null as offline.
     */
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppUtils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isNetworkConnected() {
        return isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // Only a connected Wi-Fi network counts; a connected mobile network returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
