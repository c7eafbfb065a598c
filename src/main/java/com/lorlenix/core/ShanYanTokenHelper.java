/*
 * Obtains a device identifier from a manufacturer-specific provider and caches it in preferences.
 * The provider is picked once, when the lazy singleton is built. refreshToken is the only public
 * entry, and it proceeds only when collection is allowed and the cached value is still -1. It then
 * runs initContext, which keeps the application context, checks support and binds the service, and
 * fetchToken, which reads the value with getOaid. Each step catches Throwable.
 */
package com.lorlenix.core;

import android.content.Context;

/**
 * ShanYanTokenHelper - 闪验取号辅助类（负责获取/刷新闪验 token）
 *
 * 设计：
 *  - 单例（getInstance）
 *  - 在需要时调用 initContext 初始化 context，再决定是否尝试获取 token
 *  - 方法 throwable-safe：内部包裹 try/catch 避免抛异常
 */
public class ShanYanTokenHelper {

    private static ShanYanTokenHelper instance;

    private IdProvider sdkHelper;
    private Context context;

    private boolean sdkSupported = false;
    private boolean tokenEnabled = false;

    private ShanYanTokenHelper() {
        // 由工厂按设备创建实现
        sdkHelper = IdProviderFactory.create(DeviceInfo.getInstance().getManufacturer());
    }

    public static ShanYanTokenHelper getInstance() {
        if (instance == null) {
            instance = new ShanYanTokenHelper();
        }
        return instance;
    }

    /**
     * 初始化内部 context（使用 applicationContext）
     */
    private void initContext(Context baseContext) {
        // The context is replaced only when both the provider and the argument are non-null;
        // otherwise the previous context is kept, and while it is null, support reads as false.
        if (sdkHelper != null && baseContext != null) {
            context = baseContext.getApplicationContext();
        }

        sdkSupported = checkSdkSupported();
        if (sdkSupported) {
            // The bind result gates fetchToken, so a failed bind means no value is requested.
            tokenEnabled = sdkHelper.bindService(context);
        }
    }

    /**
     * 检查 SDK 是否受支持（吞掉异常）
     */
    private boolean checkSdkSupported() {
        boolean result = false;
        try {
            if (context == null || sdkHelper == null) {
                result = false;
            } else {
                result = sdkHelper.isSupported(context);
            }
        } catch (Throwable ignored) {
            result = false;
        }
        return result;
    }

    /**
     * 向 SDK 请求 token（吞掉异常）
     */
    private String fetchToken() {
        String dv = null;
        try {
            if (context == null || sdkHelper == null) {
                dv = null;
            } else if (tokenEnabled) {
                dv = sdkHelper.getOaid(context);
            }
        } catch (Throwable ignored) {
            dv = null;
        }
        return dv;
    }

    /**
     * 获取 token（内部调用 initContext 然后 fetchToken）
     */
    private String getToken(Context baseContext) {
        initContext(baseContext);
        String result;
        if (tokenEnabled) {
            result = fetchToken();
        } else {
            result = null;
        }
        return result;
    }

    /**
     * 刷新全局缓存中的 token（如果允许并且本地没有缓存）
     */
    public void refreshToken(Context baseContext) {
        try {
            // -1 marks that no value is cached; any other stored value skips the request.
            String cached = SpHelper.getString(baseContext, PrefKeys.deviceTokenKey, "-1");
            if (AuthState.collectDeviceId && "-1".equals(cached)) {
                String dv = getToken(baseContext);
                NetworkLogger.log("ProcessShanYanLogger", "init token dv", dv);

                // An empty value and the all-zero identifier both reset the cache to -1, so the
                // next refresh tries again.
                boolean invalid = AuthErrorFormatter.isEmpty(dv) || "00000000-0000-0000-0000-000000000000".equals(dv);
                if (!invalid) {
                    SpHelper.putString(baseContext, PrefKeys.deviceTokenKey, dv);
                } else {
                    SpHelper.putString(baseContext, PrefKeys.deviceTokenKey, "-1");
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
