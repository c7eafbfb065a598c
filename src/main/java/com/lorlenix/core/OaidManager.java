/*
 * Obtains the device OAID through MdidSdkHelper, passes it to a stored CallBackListener and
 * reports it through Api.fusionIdReport. Callers must run the static loadNativeLibrary first,
 * because it sets the static sdkSupported flag that every later call checks. init then loads the
 * certificate from SdkConfig.syncValue and triggers requestOaid. The SDK answers through
 * onSupport, which feeds oaidListener into handleSuccess or handleFailure. On failure, readOaid
 * asks DeviceIdProvider for a fallback ID, and when one exists it is reported and sent to onFail
 * in place of the error text.
 */
package com.lorlenix.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.fusion.Api;

public class OaidManager implements IIdentifierListener {
    /**
     * Static, so a successful certificate load is shared by all instances, and once it is true
     * init does nothing.
     */
    private static boolean certInitialized = false;
    /**
     * Stays false until loadNativeLibrary loads the library; while false, init does nothing and
     * requestOaid fails at once with the x86 message.
     */
    private static boolean sdkSupported = false;
    public boolean debugEnabled = true;
    /**
     * Static and shared by every instance; requestOaid replaces it only with a non-null listener,
     * so passing null keeps the previous one. While null, results are still reported, but no
     * listener is told.
     */
    private static CallBackListener<String> callback;
    private boolean supported = false;
    private boolean limited = false;

    private interface OaidCallback {
        void onOaidReceived(String oaid);
    }

    private void reportOaid(String deviceId) {
        Api.getInstance().fusionIdReport("oaid", deviceId);
    }

    private boolean setLimited(boolean limited) {
        this.limited = limited;
        return limited;
    }

    private boolean setSupported(boolean supported) {
        this.supported = supported;
        return supported;
    }

    private boolean requestPermission = false;

    private void setRequestPermission(boolean boo) {
        this.requestPermission = boo;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a supplier with no OAID goes to
     * handleFailure.
     */
    private final OaidCallback oaidListener = oaid -> {
        FileLogger.error("oaid: " + oaid);
        if (!TextUtils.isEmpty(oaid)) {
            handleSuccess(oaid);
            WyMiddle.setFusionOaid(oaid);
        } else {
            handleFailure("oaid is empty");
        }
    };

    /**
     * Returns "" when DeviceUtils reports no support, and swallows any exception, returning
     * whatever was read before it; a non-empty ID is also cached in SdkConfig.syncKey.
     */
    public static String readOaid() {
        String oaid = "";

        try {
            if (DeviceUtils.isSupported(AppUtils.getAppContext())) {
                oaid = DeviceIdProvider.getDeviceId(AppUtils.getAppContext());
                if (!TextUtils.isEmpty(oaid)) {
                    SdkConfig.syncKey = oaid;
                }
                FileLogger.error("oaid2:" + oaid);
            }

        } catch (Exception e) {
        }
        return oaid;
    }

    public static void loadNativeLibrary() {
        String abi = ViewUtils2.getAbi();  // 获取系统支持的ABI
        FileLogger.error("abi:"+abi);
        // 避免在不支持的ABI中加载库
        if (abi.contains("x86") || abi.contains("x86_64")) {
            sdkSupported = false;
            FileLogger.error("oaid 2.5.1 not support x86 or x86_64");
        }else {
            // 加载SDK的native库
            System.loadLibrary("msaoaidsec");
            sdkSupported = true;
        }
    }

    private void handleFailure(String errorMsg) {
        FileLogger.error(errorMsg);
        // 增加最后一次错误信息
        SdkConfig.lastDeviceId = errorMsg;
        // readOaid is called again for the check, the report and the callback, so each call
        // queries DeviceIdProvider anew; with a fallback ID, onFail receives that ID rather than
        // errorMsg.
        if (!TextUtils.isEmpty(OaidManager.readOaid())) {
            reportOaid(OaidManager.readOaid());
            if (callback != null)
                callback.onFail(OaidManager.readOaid());
        } else {
            if (callback != null)
                callback.onFail(errorMsg);
        }
    }

    private void applySupplierFlags(IdSupplier _supplier) {
        setSupported(_supplier.isSupported());
        setLimited(_supplier.isLimited());
        setRequestPermission(_supplier.isSupportRequestOAIDPermission());
    }

    private void handleSuccess(String oaid) {
        // The OAID itself is stored in SdkConfig.lastSyncTime, and the callback fires before the
        // report.
        SdkConfig.lastSyncTime = oaid;
        if (callback != null)
            callback.onSuccess(oaid);
        reportOaid(oaid);
    }

    public void init(Context context) {
        if (!certInitialized) {
            if (sdkSupported) {
                // An empty syncValue skips InitCert and leaves certInitialized false, so the
                // failure branch runs.
                if (!TextUtils.isEmpty(SdkConfig.syncValue))
                    certInitialized = MdidSdkHelper.InitCert(context, SdkConfig.syncValue);
                // While the certificate fails to load, certInitialized stays false, so each later
                // init call retries InitCert and DeviceIdProvider.init.
                if (!certInitialized) {
                    handleFailure("oaid 2.5.1 cert init failed");
                } else
                    // 执行OAID请求
                    requestOaid(context, null);
                try {
                    // The context must be an Application; any other type throws
                    // ClassCastException, which is caught and logged below.
                    DeviceIdProvider.init((Application) context);
                } catch (Exception e) {
                    FileLogger.error("第三方oaid初始化异常：" + e);
                }
            }
        }
    }


    public void requestOaid(Context context, CallBackListener<String> callbackOaid) {
        if (sdkSupported) {
            if (callbackOaid != null)
                callback = callbackOaid;
            if (certInitialized) {
                int ret = 0;
                // Catching Error covers native link failures; ret then stays 0 and falls into the
                // unknown-code branch.
                try {
                    ret = MdidSdkHelper.InitSdk(context, debugEnabled, true,
                            false, false, this);
                    FileLogger.error("oaid 2.5.1 code:" + ret);
                } catch (Error e) {
                    e.printStackTrace();
                }
                // The error branches read the flags from an IdSupplierImpl so they are reset, and
                // then report the failure once.
                IdSupplier mSupplier = new IdSupplierImpl();
                String msg = "";
                // MSA SDK 初始化返回码
                if (ret == 1008614) {
                    msg = "oaid result delay (async)";
                    FileLogger.error(msg);
                } else if (ret == 1008616) {
                    msg = "oaid cert not init or check not pass";
                    FileLogger.error(msg);
                    applySupplierFlags(mSupplier);
                    handleFailure(msg);
                } else if (ret == 1008612) {
                    msg = "oaid device not supported";
                    FileLogger.error(msg);
                    applySupplierFlags(mSupplier);
                    handleFailure(msg);
                } else if (ret == 1008613) {
                    msg = "oaid failed to load config file";
                    FileLogger.error(msg);
                    applySupplierFlags(mSupplier);
                    handleFailure(msg);
                } else if (ret == 1008611) {
                    msg = "oaid manufacturer not supported";
                    FileLogger.error(msg);
                    applySupplierFlags(mSupplier);
                    handleFailure(msg);
                } else if (ret == 1008615) {
                    msg = "oaid sdk call error";
                    FileLogger.error(msg);
                    applySupplierFlags(mSupplier);
                    handleFailure(msg);
                } else if (ret == 1008610) {
                    msg = "oaid result ok (sync)";
                    FileLogger.error(msg);
                } else {
                    msg = "oaid getDeviceIds: unknown code: " + ret;
                    FileLogger.error(msg);
                }
            } else {
                handleFailure("oaid 2.5.1 cert init failed");
            }
        } else {
            handleFailure("oaid 2.5.1 error:not support x86 or x86_64");
        }

    }

    @Override
    public void onSupport(IdSupplier _supplier) {
        // A null supplier returns with no callback, so neither success nor failure reaches the
        // listener for that request.
        if (_supplier == null) {
            return;
        }

        // 更新支持状态
        supported = _supplier.isSupported();
        // 更新限制状态
        limited = _supplier.isLimited();
        // 配置OAID权限申请
        requestPermission = _supplier.isSupportRequestOAIDPermission();

        setSupported(supported);
        setLimited(limited);
        setRequestPermission(requestPermission);

        // getOAID may be empty, and oaidListener sends that case to handleFailure.
        oaidListener.onOaidReceived(_supplier.getOAID());
    }

}
