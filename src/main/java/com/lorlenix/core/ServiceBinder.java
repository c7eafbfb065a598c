/*
 * Wraps Context.bindService for one-shot OAID reads. The connection passes the binder to the
 * caller's BinderHandler, reports the id or the error to the OaidCallback, and unbinds itself in
 * finally. If binding does not start, the callback gets a failure right away.
 */
package com.lorlenix.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lorlenix.sdk.utils.oaid.OAIDException;

/**
 * Binds a vendor OAID service once, reads the id through the handler and unbinds again.
 */
public final class ServiceBinder {

    /**
     * Turns the raw binder into an id; anything it throws ends up in onFailure.
     */
    public interface BinderHandler {
        String handle(IBinder service) throws OAIDException, RemoteException;
    }

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private ServiceBinder() {
    }

    public static void bind(final Context context, Intent intent, final OaidCallback callback, final BinderHandler handler) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    String oaid = handler.handle(service);
                    // A null or empty id counts as a failure, so onSuccess never receives one.
                    if (TextUtils.isEmpty(oaid)) {
                        throw new OAIDException("OAID is empty");
                    }
                    callback.onSuccess(oaid);
                } catch (Exception e) {
                    callback.onFailure(e);
                } finally {
                    try {
                        // Unbinding in finally frees the service after success and after failure.
                        // Its own errors are only logged, so they never replace the result already
                        // reported.
                        context.unbindService(this);
                    } catch (Exception e) {
                        OaidLogger.log(e);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A disconnect only logs and makes no callback.
                OaidLogger.log("Service disconnected: " + name);
            }
        };
        boolean bound;
        try {
            // BIND_AUTO_CREATE starts the service if it is not running. An exception from
            // bindService, such as a SecurityException, counts as not bound.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            bound = false;
            OaidLogger.log(e);
        }
        if (!bound) {
            // The intent's text goes into the message to show which service was tried.
            callback.onFailure(new OAIDException("Service binding failed: " + intent));
        }
    }
}
