/*
 * A Binder interface with a hand-written stub. asInterface returns the local object when the
 * service runs in this process, and otherwise a Proxy that packs each call into a Parcel. getId
 * uses transaction code FIRST_CALL_TRANSACTION and isLimited the next code. Both calls write the
 * interface token first, read the remote exception status before the result, and recycle both
 * parcels in finally.
 */
package com.lorlenix.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the Google advertising-id service used by GmsOaidHelper.
 */
public interface AdvertisingIdService extends IInterface {

    String getId() throws RemoteException;

    boolean isLimited(boolean paramBoolean) throws RemoteException;

    abstract class IdSupplierStub {
        /**
         * The Proxy writes this token into every call, and asInterface uses it for the local
         * lookup.
         */
        private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

        /**
         * Returns null for a null binder, so callers must check the result.
         */
        public static AdvertisingIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AdvertisingIdService) {
                return (AdvertisingIdService) local;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements AdvertisingIdService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes a blocking two-way call. readException rethrows any exception
                    // the service wrote, and it must come before the result is read.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isLimited(boolean paramBoolean) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean goes over as int 1 or 0; on the way back, any nonzero int counts
                    // as true.
                    data.writeInt(paramBoolean ? 1 : 0);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
