/*
 * A ServiceConnection that, once connected, exposes an IdService which builds the binder call by
 * hand. A caller binds, waits on the shared CountDownLatch, then calls getProvider().fetchId.
 * provider is volatile because the connection callbacks write it on the main thread while another
 * thread reads it after the latch opens.
 */
package com.lorlenix.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;

/**
 * Connection to a vendor id service for OaidProvider; the latch opens once the service is
 * connected.
 */
public class ServiceConnector implements ServiceConnection {

    /** The remote call OaidProvider makes on the connected service. */
    public interface IdService {
        String fetchId(String packageName, String signature, String idType, int version) throws RemoteException;
    }

    /**
     * The interface token is written first in every call, and the remote side checks it against
     * its own descriptor.
     */
    private final String descriptor;
    /**
     * The caller owns and awaits this latch; it is counted down on connect.
     */
    private final CountDownLatch latch;
    /**
     * Null before the connection and after a disconnect.
     */
    private volatile IdService provider;

    public ServiceConnector(String descriptor, CountDownLatch latch) {
        this.descriptor = descriptor;
        this.latch = latch;
    }

    /**
     * Exceptions from bindService return false instead of propagating.
     */
    public boolean bind(Context context, Intent intent) {
        try {
            return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            OaidLogger.log(e);
            return false;
        }
    }

    public IdService getProvider() {
        return provider;
    }

    @Override
    public void onServiceConnected(ComponentName name, final IBinder service) {
        provider = new IdService() {
            @Override
            public String fetchId(String packageName, String signature, String idType, int version) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The argument order must match the remote method: token, package name,
                    // signature, id type, version.
                    data.writeInterfaceToken(descriptor);
                    data.writeString(packageName);
                    data.writeString(signature);
                    data.writeString(idType);
                    data.writeInt(version);
                    // FIRST_CALL_TRANSACTION selects the remote interface's first method, and
                    // flags 0 make this a blocking two-way call.
                    service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    // readException rethrows a remote exception before the string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        };
        // Counted down only after provider is set, so a thread released from await sees a non-null
        // provider.
        latch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing provider shows the service is gone; the latch stays open.
        provider = null;
    }
}
