/*
 * Reads a device identifier from a separately installed service. isSupported checks that the
 * service package is installed. bindService connects to it through a ServiceConnector. getOaid
 * asks the connector's provider for the ID, passing this app's package name, its SHA-1 signature
 * hash, the type "OUID" and version 1. checked, supported, serviceLatch and cachedOaid are static,
 * so every instance shares them.
 */
package com.lorlenix.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

public class OaidProvider implements IdProvider {
   private static boolean checked;
   private static boolean supported;
   private String packageName;
   private String signatureHash;
   private String servicePackage;
   private String serviceClass;
   private String serviceAction;
   private String idType;
   private ServiceConnector serviceConnection;
   private static final CountDownLatch serviceLatch = new CountDownLatch(1);
   private static String cachedOaid;

   public OaidProvider(String servicePackage, String serviceClass, String serviceAction, String idType) {
      this.servicePackage = servicePackage;
      this.serviceClass = serviceClass;
      this.serviceAction = serviceAction;
      this.idType = idType;
   }

   @Override
   public boolean isSupported(Context context) {
      // The cache is static, so once any instance records a result, all instances return it
      // whatever their service package.
      if (checked) {
         return supported;
      }

      if (context != null && !TextUtils.isEmpty(this.servicePackage)) {
         try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(this.servicePackage, 0);
            if (Build.VERSION.SDK_INT >= 28) {
               // On API 28+ the result is returned without being cached
               return packageInfo != null && packageInfo.getLongVersionCode() >= 1L;
            }

            supported = packageInfo != null && packageInfo.versionCode >= 1;
         } catch (Throwable e) {
            // A missing package or any other error returns false without caching, so the next call
            // checks again.
            return false;
         }
      } else {
         // A null context or empty package is cached as unsupported.
         supported = false;
      }

      checked = true;
      return supported;
   }

   @Override
   public boolean bindService(Context context) {
      if (context != null && !TextUtils.isEmpty(this.servicePackage)) {
         if (this.serviceConnection == null) {
            // Created once per instance and reused on later binds. It gets the constructor's
            // idType and the latch shared by all instances.
            this.serviceConnection = new ServiceConnector(this.idType, serviceLatch);
         }

         Intent intent = new Intent();
         // An explicit component is used when a class name is given; otherwise the intent is
         // restricted to the service package only.
         if (TextUtils.isEmpty(this.serviceClass)) {
            intent.setPackage(this.servicePackage);
         } else {
            intent.setComponent(new ComponentName(this.servicePackage, this.serviceClass));
         }

         if (!TextUtils.isEmpty(this.serviceAction)) {
            intent.setAction(this.serviceAction);
         }

         return this.serviceConnection.bind(context, intent);
      } else {
         return false;
      }
   }

   @Override
   public String getOaid(Context context) {
      // Fetches only while no ID is cached and the connection already has a provider. Until then
      // it returns the current cached value, possibly null.
      if (TextUtils.isEmpty(cachedOaid) && this.serviceConnection != null && this.serviceConnection.getProvider() != null) {
         try {
            // fetchId receives getIdType()'s "OUID", not the constructor's idType.
            cachedOaid = this.serviceConnection.getProvider().fetchId(this.getPackageName(context), this.getSignatureHash(context), this.getIdType(), this.getVersion());
            if (!TextUtils.isEmpty(cachedOaid)) {
               // Unbinds once a non-empty ID is obtained; errors are swallowed and leave the cache
               // unchanged or empty.
               context.unbindService(this.serviceConnection);
            }
         } catch (Throwable ignored) {
         }
      }

      return cachedOaid;
   }

   public String getIdType() {
      return "OUID";
   }

   public int getVersion() {
      return 1;
   }

   public String getPackageName(Context context) {
      if (TextUtils.isEmpty(this.packageName)) {
         this.packageName = DeviceInfo.getInstance().getPackageName(context);
      }

      return this.packageName;
   }

   public String getSignatureHash(Context context) {
      if (TextUtils.isEmpty(this.signatureHash)) {
         try {
            this.packageName = this.getPackageName(context);
            // 64 is PackageManager.GET_SIGNATURES, needed for packageInfo.signatures to be filled.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(this.packageName, 64);
            Signature[] signatures = packageInfo.signatures;
            if (signatures != null && signatures.length > 0) {
               byte[] signature = signatures[0].toByteArray();
               MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
               byte[] digest = messageDigest.digest(signature);
               StringBuilder signatureBuilder = new StringBuilder();

               for (byte b : digest) {
                  // OR-ing with 256 forces three hex digits, and substring(1, 3) keeps two
                  // zero-padded ones. For example, byte 0x0A gives 266, which is "10a" and becomes
                  // "0a".
                  signatureBuilder.append(Integer.toHexString(255 & b | 256).substring(1, 3));
               }

               this.signatureHash = signatureBuilder.toString();
            }
         } catch (Throwable ignored) {
         }
      }

      return this.signatureHash;
   }
}
