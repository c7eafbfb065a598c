/*
 * Application subclass that stores itself in a static field in attachBaseContext and runs the
 * SDK's setup from onCreate through appInit. appInit can also be called with another Application;
 * the isInit flag makes the setup of AppUtils and WyMiddle's fusion rules run at most once per
 * instance, and a null argument only shows an error toast.
 */
package com.lorlenix.sdk.api;

import android.app.Application;
import android.content.Context;
import android.wanyugame.multidex.MultiDexApplication;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.ToastUtils;

public class WyApplication extends MultiDexApplication {
    private static volatile WyApplication sInstance = null;

    private boolean isInit = false;

    /**
     * Returns the instance recorded in attachBaseContext; if that has not run yet, it constructs a
     * new object under double-checked locking.
     */
    public static WyApplication getInstance() {
        if (sInstance == null) {
            synchronized (WyApplication.class) {
                if (sInstance == null) {
                    sInstance = new WyApplication();
                }
            }
        }
        return sInstance;
    }

    public void appInit(Application application) {
        if (application != null) {
            if (!isInit) {
                isInit = true;
                AppUtils.init(application);
                FileLogger.error("application init:" + SdkConfig.cdnHostA);
                WyMiddle.fusionAssemblyRuleInit(application);
            }
        } else {
            ToastUtils.showToast("application参数错误");
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appInit(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, sent when the app's UI leaves the
        // screen; the center ball is hidden at that point.
        if (20 == level) {
            WyMiddle.hideCenterBall();
        }
    }
}
