/*
 * Reads the advertising ID as an OAID source through the platform advertising-identifier service,
 * following the same two-step contract as the other OaidSource helpers. isSupported only checks
 * that a package is installed. fetchOaid binds through ServiceBinder and converts the connected
 * binder with AdvertisingIdService.IdSupplierStub. The context is stored exactly as passed, so an
 * Activity context passed in stays referenced.
 */
package com.lorlenix.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.lorlenix.sdk.utils.oaid.OAIDException;

class GmsOaidHelper implements OaidSource {
    private final Context context;

    public GmsOaidHelper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        if (context == null) {
            return false;
        }
        try {
            // Support is decided by the package com.android.vending being installed, while
            // fetchOaid binds into com.google.android.gms.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.android.vending", 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (Exception e) {
            OaidLogger.log(e);
        }

        return false;
    }

    @Override
    public void fetchOaid(OaidCallback callback) {
        if (context == null || callback == null) {
            return;
        }
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        // Setting the package makes the intent explicit, which bindService requires since Android
        // 5.0 for service intents.
        intent.setPackage("com.google.android.gms");
        ServiceBinder.bind(context, intent, callback, new ServiceBinder.BinderHandler() {
            @Override
            public String handle(IBinder service) throws OAIDException, RemoteException {
                AdvertisingIdService idSupplier = AdvertisingIdService.IdSupplierStub.asInterface(service);
                // The limit flag is only logged. The ID from getId is returned either way.
                if (idSupplier.isLimited(true)) {
                    OaidLogger.log("User has disabled advertising identifier");
                }
                return idSupplier.getId();
            }
        });
    }

}
