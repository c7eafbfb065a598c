/*
 * Reports whether the vendor device-ID package com.coolpad.deviceidsupport is installed, and reads
 * the OAID by binding to that package's DeviceIdService and calling getOAID through the
 * IDeviceIdManager interface. fetchOaid does not test for support itself, so callers check
 * isSupported first. ServiceBinder.bind handles the connection, and this class only supplies the
 * handler that turns the connected IBinder into an ID string.
 */
package com.lorlenix.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.lorlenix.sdk.utils.oaid.OAIDException;
import com.lorlenix.sdk.utils.oaid.repeackage.coolpad.deviceidsupport.IDeviceIdManager;

public class CoolpadOaidHelper implements OaidSource {
    private final Context context;


    public CoolpadOaidHelper(Context context) {
        // Keeps an application-scoped context so the helper never holds an Activity. An
        // Application is kept as it is, and any other context is replaced by
        // getApplicationContext().
        this.context = context instanceof Application ? context : context.getApplicationContext();
    }

    @Override
    public boolean isSupported() {
        if (context == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent. The catch
            // below logs it and the method falls through to false. Flags 0 asks for no extra
            // package data.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0);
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
        Intent serviceIntent = new Intent();
        serviceIntent.setComponent(new ComponentName(
                "com.coolpad.deviceidsupport",
                "com.coolpad.deviceidsupport.DeviceIdService"));
        ServiceBinder.bind(context, serviceIntent, callback, new ServiceBinder.BinderHandler() {
            @Override
            public String handle(IBinder service) throws OAIDException, RemoteException {
                IDeviceIdManager openIdService = IDeviceIdManager.Stub.asInterface(service);
                // Generated asInterface returns null only for a null binder, so a missing binder
                // becomes an OAIDException instead of a NullPointerException on the next line.
                if (openIdService == null) {
                    throw new OAIDException("IDeviceIdManager is null");
                }
                // The OAID is requested for this app's own package name.
                return openIdService.getOAID(context.getPackageName());
            }
        });
    }

}
