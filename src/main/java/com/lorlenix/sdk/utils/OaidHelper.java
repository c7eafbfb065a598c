/*
 * Obtains the device OAID through MdidSdkHelper and publishes the result. loadNativeLibrary sets
 * the static sdkLoaded flag, and both initOaidSdk and requestOaid depend on it. initOaidSdk sets
 * up the certificate from SdkConfig.extraU2b and then calls requestOaid, whose result arrives
 * either as a returned error code or later through onSupport, the IIdentifierListener callback.
 * Both paths end in notifySuccess or notifyFailure, which update SdkConfig, report through Api and
 * WyMiddle, and call the shared static listener. On failure, getOaid queries OaidProvider as a
 * fallback source.
 */
package com.lorlenix.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.utils.oaid.OaidProvider;
import com.lorlenix.sdk.utils.oaid.OaidSupportChecker;

import static com.lorlenix.sdk.utils.CommonUtils.getContext;

/**
 * OAID获取辅助类
 */
public class OaidHelper implements IIdentifierListener {

    /**
     * Passed as the second argument to MdidSdkHelper.InitSdk, so a change must happen before
     * requestOaid runs.
     */
    public boolean oaidEnabled = true;
    private boolean supported = false;
    private boolean limited = false;
    private boolean permissionRequired = false;
    /**
     * These flags are static, so the native library load and certificate set-up are shared by
     * every instance in the process.
     */
    private static boolean certInitialized;
    private static boolean sdkLoaded;
    /**
     * Shared by all instances. requestOaid replaces it only with a non-null listener, so a later
     * call that passes null keeps the earlier listener.
     */
    private static CallBackListener<String> callback;

    /**
     * Asks OaidProvider only when OaidSupportChecker reports support. A non-empty result is also
     * stored in SdkConfig.extraT2b. An unsupported device or any exception gives "".
     */
    public static String getOaid() {
        String oaid ;
        try {
            if (OaidSupportChecker.isSupported(getContext())){
                oaid = OaidProvider.getOaid(getContext());
                if (!TextUtils.isEmpty(oaid)){
                    SdkConfig.extraT2b = oaid;
                }
                LogUtils.log("oaid2:" + oaid);
            }else {
                oaid = "";
            }
        } catch (Exception e) {
            oaid = "";
        }
        return oaid;
    }

    private void reportOaid(String oaid){
        Api.getInstance().fusionIdReport("oaid", oaid);
    }

    /**
     * System.loadLibrary is not wrapped here, so a load failure propagates as an Error before
     * sdkLoaded is set.
     */
    public static void loadNativeLibrary() {
        String abi = DeviceAbi.getAbi();
        LogUtils.log("" + abi);
        if (abi.contains("") || abi.contains("")) {
            sdkLoaded = false;
            LogUtils.log("oaid 2.5.1 not support x86 or x86_64");
        } else {
            System.loadLibrary("msaoaidsec");
            sdkLoaded = true;
        }
    }

    private boolean setSupported(boolean supported) {
        this.supported = supported;
        return this.supported;
    }

    private boolean setLimited(boolean limited) {
        this.limited = limited;
        return this.limited;
    }

    private void setPermissionRequired(boolean permissionRequired) {
        this.permissionRequired = permissionRequired;
    }

    /**
     * The block runs again on later calls as long as certificate set-up keeps failing. An empty
     * extraU2b leaves certInitialized false and reports failure. OaidProvider.init casts context
     * to Application, so passing another Context type throws ClassCastException, which the catch
     * logs.
     */
    public void initOaidSdk(Context context) {
        if (!certInitialized && sdkLoaded) {
            // 加载证书
            if (!TextUtils.isEmpty(SdkConfig.extraU2b)) {
                certInitialized = MdidSdkHelper.InitCert(context, SdkConfig.extraU2b);
            }
            if (!certInitialized) {
                String errMsg = "oaid 2.5.1 cert init failed";
                notifyFailure(errMsg);
            } else {
                //请求获取OAID
                requestOaid(context, null);
            }
            // 初始化第三方oaid
            try {
                OaidProvider.init((Application) context);
            } catch (Exception e) {
                LogUtils.log("第三方oaid初始化异常：" + e);
            }
        }
    }

    /**
     * Codes 1008614 and 1008610 return at once and leave delivery to onSupport. The listed error
     * codes go to notifyFailure, while an unknown code only logs and returns, so no listener is
     * called. If InitSdk throws an Error, errCode stays 0 and takes the unknown-code path.
     */
    public void requestOaid(Context context, CallBackListener<String> callback) {
        String errMsg;
        if (!sdkLoaded) {
            errMsg = "oaid 2.5.1 error:not support x86 or x86_64";
            notifyFailure(errMsg);
        } else {
            if (callback != null) {
                OaidHelper.callback = callback;
            }
            if (certInitialized) {
                int errCode = 0;
                try {
                    // 初始化MSA SDK并请求OAID，结果通过onSupport回调
                    errCode = MdidSdkHelper.InitSdk(context, oaidEnabled, true, false, false, this);
                    LogUtils.log("oaid 2.5.1 code:" + errCode);
                } catch (Error e) {
                    e.printStackTrace();
                }
                String errMsgAddon;
                IdSupplierImpl idSupplier = new IdSupplierImpl();
                if (errCode == 1008614) {
                    // 结果异步返回
                    LogUtils.log("oaid result delay (async)");
                    return;
                } else if (errCode == 1008615) {
                    //反射调用出错
                    errMsgAddon = "oaid sdk call error";
                } else if (errCode == 1008611) {
                    // 不支持的设备厂商
                    errMsgAddon = "oaid manufacturer not supported";
                } else if (errCode == 1008612) {
                    // 不支持的设备
                    errMsgAddon = "oaid device not supported";
                } else if (errCode == 1008613) {
                    // 加载配置文件出错
                    errMsgAddon = "oaid failed to load config file";
                } else if (errCode == 1008616) {
                    // 证书未初始化或证书无效
                    errMsgAddon = "oaid cert not init or check not pass";
                } else if (errCode == 1008610) {
                    // 结果同步返回
                    LogUtils.log("oaid result ok (sync)");
                    return;
                } else {
                    LogUtils.log("oaid getDeviceIds: unknown code: " + errCode);
                    return;
                }
                LogUtils.log(errMsgAddon);
                setSupported(idSupplier.isSupported());
                setLimited(idSupplier.isLimited());
                setPermissionRequired(idSupplier.isSupportRequestOAIDPermission());
                notifyFailure(errMsgAddon);
            } else {
                errMsg = "oaid 2.5.1 cert init failed";
                notifyFailure(errMsg);
            }
        }
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        // A null supplier returns without notifying anyone, so the listener receives no call for
        // this request.
        if (idSupplier == null) {
            return;
        }
        supported = idSupplier.isSupported();
        limited = idSupplier.isLimited();
        permissionRequired = idSupplier.isSupportRequestOAIDPermission();
        setSupported(supported);
        setLimited(limited);
        setPermissionRequired(permissionRequired);
        callbackHandler.onOaid(idSupplier.getOAID());
    }

    private interface OaidCallback {
        void onOaid(String oaid);
    }

    /**
     * Routes a non-empty OAID to notifySuccess and an empty one to notifyFailure.
     */
    private final OaidCallback callbackHandler = new OaidCallback() {

        @Override
        public void onOaid(String oaid) {
            LogUtils.log("oaid: " + oaid);
            if (!TextUtils.isEmpty(oaid)) {
                notifySuccess(oaid);
            } else {
                notifyFailure("oaid is empty");
            }
        }

    };

    /**
     * Stores the OAID in SdkConfig.extraS2 before the listener runs, then reports it to Api and
     * WyMiddle.
     */
    private void notifySuccess(String oaid){
        SdkConfig.extraS2 = oaid;
        if (callback != null) {
            callback.onSuccess(oaid);
        }
        // 上报三方oaid
        reportOaid(oaid);
        // 设置渠道数据获取的oaid
        WyMiddle.setFusionOaid(oaid);
    }

    /**
     * Records err in SdkConfig.extraV2b and then tries the fallback source through getOaid, which
     * is called again at each use. If the fallback gives an ID, that ID is reported and passed to
     * onFail in place of the error text. Otherwise onFail receives err, and WyMiddle's OAID is set
     * to "".
     */
    private void notifyFailure(String err){
        LogUtils.log(err);
        SdkConfig.extraV2b = err;
        if (!TextUtils.isEmpty(getOaid())){
            reportOaid(getOaid());
            WyMiddle.setFusionOaid(getOaid());
            if (callback != null) {
                callback.onFail(getOaid());
            }
        }else {
            if (callback != null) {
                callback.onFail(err);
            }
            WyMiddle.setFusionOaid("");
        }
    }
}
