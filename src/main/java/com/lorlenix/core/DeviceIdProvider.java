/*
 * Caches a device identifier from DeviceUtils in volatile static fields; when the synchronous read
 * is empty, an asynchronous request fills the cache later through its callback, and init sets up
 * DeviceUtils once.
 */
package com.lorlenix.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public final class DeviceIdProvider {
  private static volatile String deviceId;
  private static volatile boolean initialized = false;

  private DeviceIdProvider() {}

  public static String getDeviceId(Context c) {
    // The lock is only taken while no non-empty id is cached.
    if (TextUtils.isEmpty(deviceId)) {
      synchronized (DeviceIdProvider.class) {
        if (TextUtils.isEmpty(deviceId)) {
          deviceId = DeviceUtils.getOaid();
          // 未取到时异步请求，结果通过回调写入
          if (deviceId == null || deviceId.length() == 0) {
            DeviceUtils.requestOaid(c, new OaidCallback() {
              @Override
              public void onSuccess(String oaid) {
                deviceId = oaid;
              }

              @Override
              public void onFailure(Exception e) {
                deviceId = "";
              }
            });
          }
        }
      }
    }
    // While the request is pending, callers get an empty string, never null.
    if (deviceId == null) {
      deviceId = "";
    }
    return deviceId;
  }

  public static void init(Application app) {
    if (initialized) {
      return;
    }
    synchronized (DeviceIdProvider.class) {
      if (initialized) {
        return;
      }
      DeviceUtils.init(app);
      initialized = true;
    }
  }
}
