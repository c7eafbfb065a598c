package com.lorlenix.core;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.lorlenix.sdk.utils.oaid.OAIDException;
import com.lorlenix.sdk.utils.oaid.repeackage.samsung.android.deviceidservice.IDeviceIdService;

/**
 * Gets the OAID from the system service com.samsung.android.deviceidservice through an AIDL
 * binder.
 */
class SamsungOaidProvider implements OaidSource {
    private final Context appContext;

    public SamsungOaidProvider(Context context) {
        this.appContext = context;
    }

    @Override
    public boolean isSupported() {
        // With no context there is nothing to query, so the provider reports itself unsupported.
        if (appContext == null) {
            return false;
        }
        try {
            // getPackageInfo throws when the package is absent; the catch turns that into false.
            return appContext.getPackageManager().getPackageInfo("com.samsung.android.deviceidservice", 0) != null;
        } catch (Exception e) {
            OaidLogger.log(e);
            return false;
        }
    }

    @Override
    public void fetchOaid(OaidCallback callback) {
        // A null context or callback returns at once, and the callback is never invoked.
        if (appContext == null || callback == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        // ServiceBinder binds to the service and runs this handler on the IBinder it receives; the
        // handler's return value is the OAID.
        ServiceBinder.bind(appContext, intent, callback, new ServiceBinder.BinderHandler() {
            @Override
            public String handle(IBinder iBinder) throws OAIDException, RemoteException {
                IDeviceIdService service = IDeviceIdService.Stub.asInterface(iBinder);
                if (service == null) {
                    // Raised as a checked OAIDException, so ServiceBinder gets an error instead of
                    // a null service.
                    throw new OAIDException("IDeviceIdService is null");
                }
                return service.getOAID();
            }
        });
    }
}
