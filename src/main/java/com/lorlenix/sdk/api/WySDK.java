/*
 * Static entry point that a host game calls from its main Activity, with every field and method
 * shared process-wide. Lifecycle callbacks set the isOnCreate, isOnResume and isForeground flags
 * and forward to FusionUtil, InitUtil and other helpers. Business calls such as init, login, pay,
 * ads and real-name each store the caller's listener in a public static field and then delegate to
 * WyMiddle; that listener stays in its field until the next call of the same kind replaces it.
 * Order matters: onCreate (or showPrivacyPolicy) must run before init, and onResume before login,
 * otherwise those calls only toast and log. Init may stop at a runtime permission request and is
 * resumed from onRequestPermissionsResult using the Activity saved by init.
 */
package com.lorlenix.sdk.api;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lorlenix.core.ActivityStack;
import com.lorlenix.core.ChannelConfig;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.ViewUtils2;
import com.lorlenix.core.PasswordEncoder;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.FullScreenHelper;
import com.lorlenix.sdk.api.info.RealNameInfo;
import com.lorlenix.sdk.api.info.WyAdsInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackAdsListener;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.api.listener.MiniGameListener;
import com.lorlenix.sdk.api.listener.OnExitListener;
import com.lorlenix.sdk.api.listener.RegisterAccountListener;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.subscribe.WyMqttService;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.util.Map;

/**
 * 接口文件
 **/
public class WySDK {
    /**
     * Request code sent with the phone-state permission request; requestPermissionsResult handles
     * each permission individually only for this code, and for any other code just resumes a
     * pending init.
     */
    private static final int WY_REQUEST_CODE = 33;

    public static int sLoginSuccessTimes;
    /**
     * Starts true so the first onResume does not count as a return from background; onStop
     * recomputes it for the whole app and onResume flips it back after reporting.
     */
    public static boolean isForeground = true;
    private static int connectTimes;
    /**
     * Incremented only when a login call passes every check, and used only in the log line.
     */
    private static int sInvokeLoginTimes;
    /**
     * Set true by onCreate and onResume and never reset here; init refuses to run without
     * isOnCreate, and login refuses without isOnResume.
     */
    private static boolean isOnCreate, isOnResume;
    /**
     * Activity from the last init call made after onCreate, stored before parameter checks; used
     * to resume init after permission results and as the first fallback in wyShowAds.
     */
    private static Activity mainActivity;

    /**
     * Permission that init may request; its grant result is written to SdkConfig.tempToken.
     */
    private static String phonePermission = Manifest.permission.READ_PHONE_STATE;
    /**
     * Not requested in this class, but if it comes back under WY_REQUEST_CODE its result is
     * written to SdkConfig.payOpen.
     */
    private static String writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * When non-null this takes precedence in getWyApi over the instance supplied by WyMiddle.
     */
    public static IWXAPI iwxapi;

    public static MiniGameListener mMiniGameListener;

    /**
     * Each listener field below holds the listener from the most recent call of its API; a new
     * call overwrites the field and nothing here clears it.
     */
    public static SwitchAccountListener sSwitchAccountListener;
    public static RegisterAccountListener sRegisterAccountListener;

    public static OnExitListener sOnExitListener;
    public static CallBackListener<String> sCallBackListenerFusionPay;
    public static CallBackListener<String> sCallBackListenerLbService;
    public static CallBackListener<String> sCallBackListenerLbVipService;
    public static CallBackListener<RealNameInfo> sCallBackListenerRealName;
    public static CallBackListener<String> sCallBackListenerRealNameNoUI;
    public static CallBackListener<WyUserInfo> sCallBackListenerFusionSdkLogin;
    public static CallBackListener<String> sCallBackListenerCoinPay;
    public static CallBackListener<String> sCallBackListenerInit;
    public static CallBackListener<String> sCallBackListenerReFund;
    public static CallBackListener<String> sCallBackListenerPrivacyPolicy;
    public static CallBackAdsListener<String> sCallBackAdsListener;
    public static CallBackListener<String> sCallBackListenerPay;
    public static CallBackListener<WyUserInfo> sCallBackListenerLoginInfo;

    /**
     * 获取渠道配置的值
     *
     * @param key （与channel_config.xml文件中<meta-data />标签中的name属性一致）
     * @return 渠道配置文件的值
     */
    public static String getXmlMeta(String key) {
        // Reads the value from the ChannelConfig singleton, keyed by the meta-data name.
        return ChannelConfig.getInstance().getMetaData(key);
    }

    /**
     * Uses an empty channel id and requests the phone permission automatically.
     */
    public static void init(String gameId, Activity context, CallBackListener<String> initListener) {
        init(gameId, "", context, true, initListener);
    }

    /**
     * Same as the shorter overload, but the caller decides whether the permission request is sent.
     */
    public static void init(String gameId, Activity context, boolean autoGetPermission, CallBackListener<String> initListener) {
        init(gameId, "", context, autoGetPermission, initListener);
    }

    private static void init(String appId, String channelId, Activity activity, CallBackListener<String> initListener) {
        // Forwards an empty channel id and automatic permission request to the full init.
        init(appId, "", activity, true, initListener);
    }

    /**
     * @param gameId 游戏唯一ID
     */
    private static void init(String gameId, String channelId, Activity context, boolean autoGetPermission, CallBackListener<String> initListener) {
        // Without a prior onCreate, only a toast and a log line are produced; no state is set and
        // the listener is not stored.
        if (isOnCreate) {
            // Activity and init state 1 are recorded before validation; requestPermissionsResult
            // resumes init only while WyMiddle reports state 1.
            WySDK.mainActivity = context;
            WyMiddle.setInitState(1);
            // A null Activity or an empty gameId shows and logs the localized parameter error and
            // stops before any config is written or listener stored.
            if ((context == null || TextUtils.isEmpty(gameId))) {
                ToastUtils.showLong(AppUtils.getStringById(AppUtils.getResourceId("wy_init_parameter_error", "string")));
                FileLogger.error(AppUtils.getStringById(AppUtils.getResourceId("wy_init_parameter_error", "string")));
                return;
            }
            FileLogger.error("init: " + context.toString());

            // The game id is kept three ways: in SdkConfig.accountName, persisted under WY_APP_ID
            // in shared preferences, and encoded by PasswordEncoder into SdkConfig.accountToken.
            SdkConfig.accountName = gameId;
            SharedPrefUtils.getInstance().putString("WY_APP_ID", gameId);
            SdkConfig.accountToken = PasswordEncoder.encode(gameId);

            // Stored before branching, so both the immediate path and the path resumed after the
            // permission result reach the same listener.
            sCallBackListenerInit = initListener;
            if (FusionUtil.getInstance().isPermissionShow()) {//开启隐私条款才需要申请权限
                getPhonePermission(context, autoGetPermission);
            } else {
                // With the permission prompt disabled, init proceeds at once without checking any
                // permission.
                initAfterGetPermission(context);
            }
        } else {
            ToastUtils.showShort("接入错误，WySDK.onCreate()方法未调用");
            FileLogger.error("接入错误，WySDK.onCreate()方法未调用");
        }
    }

    private static void getPhonePermission(Activity activity, boolean autoGetPermission) {
        // tempToken starts as the rationale flag, which is true when the user has denied before
        // without blocking further prompts; in that case no request is sent and init continues
        // directly.
        SdkConfig.tempToken = activity.shouldShowRequestPermissionRationale(phonePermission);
        if (!SdkConfig.tempToken) {
            // An already granted permission sets tempToken true, which suppresses the explanation
            // dialog below.
            if (activity.checkSelfPermission(phonePermission) == PackageManager.PERMISSION_GRANTED) {
                SdkConfig.tempToken = true;
            }
            // Example: first launch with permission not granted and autoGetPermission true gives
            // tempToken false, so the dialog is shown, the request is sent and the method returns;
            // init then continues in requestPermissionsResult. The request is also sent when the
            // permission is already granted.
            if (autoGetPermission) {
                if (!SdkConfig.tempToken) {
                    WyMiddle.initPermissionDialog(activity, "1");
                }
                activity.requestPermissions(new String[]{phonePermission}, WY_REQUEST_CODE);
                return;
            }
        }
        // Reached when the rationale flag was true or autoGetPermission is false.
        initAfterGetPermission(activity);
    }

    private static void initAfterGetPermission(Activity activity) {
        // Fusion init runs only while WyMiddle.isFusionSdkInit is false, but WyMiddle.init runs on
        // every call, including once per matching permission result.
        if(!WyMiddle.isFusionSdkInit){
            WyMiddle.fusionInit(activity);
        }
        WyMiddle.init(activity);
    }

    /**
     * 记录enter操作
     *
     * @param roleInfo 用户信息
     */
    public static void enterGame(WyRoleInfo roleInfo) {
        // Logs, then hands the role data to WyMiddle.
        FileLogger.error("enterGame");
        WyMiddle.enterGame(roleInfo);
    }

    /**
     * 上传角色创建业务
     *
     * @param roleInfo 角色信息
     */
    public static void createRoleInfo(WyRoleInfo roleInfo) {
        // Logs, then hands the new role to WyMiddle.
        FileLogger.error("createRoleInfo");
        WyMiddle.createRoleInfo(roleInfo);
    }

    /**
     * 角色上传
     *
     * @param roleInfo 角色信息
     */
    public static void commitRoleInfo(WyRoleInfo roleInfo) {
        FileLogger.error("commitRoleInfo");
        // Delegates with the flag set to true.
        WyMiddle.commitRoleInfo(roleInfo, true);
    }

    /**
     * 退出游戏
     */
    public static void exit(Activity activity, OnExitListener onExitListener) {
        FileLogger.error("exit");
        // Stored before WyMiddle.exit is called, so the exit flow finds the current listener.
        sOnExitListener = onExitListener;
        WyMiddle.exit(activity);
    }

    public static void onResume(Activity activity) {
        FileLogger.error(activity != null ? "onResume: " + activity.toString() : "onResume: activity is null");
        // Marks that onResume has run, which login requires.
        isOnResume = true;
        FusionUtil.getInstance().fusionOnResume(activity);
        // isForeground is false only after onStop found the whole app in background; the resume
        // time goes in the first argument with an empty second, the reverse of onStop.
        if (!isForeground) {
            WyMqttService.getInstance().handleAppForeground();
            ViewUtils2.reportAppStateTime(String.valueOf(System.currentTimeMillis()), "");
            isForeground = true;
        }
        // Runs on every resume, not only on return from background.
        InitUtil.getsInstance().initOnResume(activity);
        //如果已初始化则隐藏小游戏的入口
        if(SdkConfig.inited){
            // Only hides the entry; nothing here shows it again.
            WyMiniGame.getInstance().hideMiniGame();
        }
    }

    public static void onRestart(Activity activity) {
        FileLogger.error(activity != null ? "onRestart: " + activity.toString() : "onRestart: activity is null");
        FusionUtil.getInstance().fusionOnRestart(activity);
    }

    public static void onStop(Activity activity) {
        FileLogger.error(activity != null ? "onStop: " + activity.toString() : "onStop: activity is null");
        // The whole app is checked because stopping one Activity can mean switching to another of
        // the same app; the cleanup below runs only when the app really left the foreground.
        isForeground = AppUtils.isAppInForeground();
        if (!isForeground) {
            WyMqttService.getInstance().handleAppBackground();
            WyMiddle.removeMarqee(true);
            // Background time goes in the second argument, mirroring the report in onResume.
            ViewUtils2.reportAppStateTime("", String.valueOf(System.currentTimeMillis()));
            CenterMagnetView.remove();
        }
        // Runs on every stop, even when another Activity of the app is still in front.
        InitUtil.getsInstance().initOnStop();
        FusionUtil.getInstance().fusionOnStop(activity);
    }

    public static void onPause(Activity activity) {
        FileLogger.error(activity != null ? "onPause: " + activity.toString() : "onPause: activity is null");
        FusionUtil.getInstance().fusionOnPause(activity);
    }

    public static void onCreate(Activity activity) {
        FileLogger.error(activity != null ? "onCreate: " + activity.toString() : "onCreate: activity is null");
        // Satisfies the check in init and pushes the Activity onto ActivityStack, whose top entry
        // wyShowAds may fall back to.
        isOnCreate = true;
        ActivityStack.getInstance().push(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        FileLogger.error(activity != null ? "onNewIntent: " + activity.toString() : "onNewIntent: activity is null");
        FusionUtil.getInstance().fusionOnNewIntent(activity, intent);
    }

    public static void onStart(Activity activity) {
        FileLogger.error(activity != null ? "onStart: " + activity.toString() : "onStart: activity is null");
        FusionUtil.getInstance().fusionOnStart(activity);
    }

    public static void onDestroy(Activity activity) {
        FileLogger.error(activity != null ? "onDestroy: " + activity.toString() : "onDestroy: activity is null");
        // The floating center ball is removed before the fusion layer gets its destroy callback.
        WyMiddle.removeCenterBall();
        FusionUtil.getInstance().fusionOnDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FileLogger.error("onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode + ", " + (activity != null ? activity.toString() : "activity is null"));
        FusionUtil.getInstance().fusionOnActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onWindowFocusChanged(Activity activity, boolean isHasFocus) {
        FileLogger.error("onWindowFocusChanged：" + isHasFocus + ", " + (activity != null ? activity.toString() : "activity is null"));
        FusionUtil.getInstance().fusionOnWindowFocusChanged(activity, isHasFocus);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FileLogger.error("onRequestPermissionsResult:" + "requestCode:" + requestCode);
        // The SDK's own handling runs first, so a pending init can resume before the fusion layer
        // sees the result.
        requestPermissionsResult(requestCode, permissions, grantResults);
        FusionUtil.getInstance().fusionOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        FileLogger.error((activity != null ? "onConfigurationChanged: " + activity.toString() : "onConfigurationChanged: activity is null"));
        FusionUtil.getInstance().fusionOnConfigurationChanged(activity, newConfig);
    }

    public static void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission dialog is removed on every result; an empty permissions array does
        // nothing further.
        WyMiddle.removePermissionDialog();
        if (permissions.length > 0) {
            if (requestCode == WY_REQUEST_CODE) {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(phonePermission)) {
                        // Result for the phone permission, read at the same index as the
                        // permission; a granted result sets tempToken true and, while init state
                        // is 1, resumes init with the saved Activity.
                        SdkConfig.tempToken = (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED);
                        if (WyMiddle.getInitState() == 1) {
                            initAfterGetPermission(mainActivity);
                        }
                    }
                    if (permissions[i].equals(writePermission)) {
                        // Written only when the write permission appears in a WY_REQUEST_CODE
                        // result; it also resumes a pending init.
                        SdkConfig.payOpen = (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED);
                        if (WyMiddle.getInitState() == 1) {
                            initAfterGetPermission(mainActivity);
                        }
                    }
                }
            } else {
                // Results for any other request code still resume a pending init, with no
                // permission flag changed.
                if (WyMiddle.getInitState() == 1) {
                    initAfterGetPermission(mainActivity);
                }
            }
        }
    }

    /**
     * 登入
     *
     * @param activity Activity
     */
    public static void login(final Activity activity, CallBackListener<WyUserInfo> imageAuthInfoCallBackListener) {
        String log;
        // Both login overloads require onResume to have run, a non-null Activity and the main
        // thread; only then is the counter raised and the listener stored.
        if (isOnResume) {
            if (activity == null) {
                ToastUtils.showLong(AppUtils.getStringById(AppUtils.getResourceId("wy_login_parameter_error", "string")));
                return;
            }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                sInvokeLoginTimes++;
                // SdkConfig.lastOrderResult is logged under the label product_id.
                FileLogger.error("login总次数: " + sInvokeLoginTimes + "  activity:" + activity.toString()+",product_id:"+SdkConfig.lastOrderResult);
                sCallBackListenerLoginInfo = imageAuthInfoCallBackListener;
                // Delegates with easy login off and area code "0".
                WyMiddle.login(activity, false,"0");
            } else {
                ToastUtils.showLong("未在主线程调用接口");
                FileLogger.error("未在主线程调用接口");
            }
        } else {
            log = "接入错误，WySDK.onResume()接口未调用";
            ToastUtils.showShort("WySDK.onResume()接口未调用");
            FileLogger.error(log);
        }
    }


    /**
     * 登入
     *
     * @param activity Activity
     * @param isEasyLogin 是否采用easy登录的方式
     * @param areaCode  area_code，为空时使用"0"
     */
    public static void login(final Activity activity,boolean isEasyLogin, String areaCode, CallBackListener<WyUserInfo> imageAuthInfoCallBackListener) {
        String log;
        if (isOnResume) {
            if (activity == null) {
                ToastUtils.showLong(AppUtils.getStringById(AppUtils.getResourceId("wy_login_parameter_error", "string")));
                return;
            }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                sInvokeLoginTimes++;
                FileLogger.error("login总次数: " + sInvokeLoginTimes + "  activity:" + activity.toString()+",product_id:"+SdkConfig.lastOrderResult);
                sCallBackListenerLoginInfo = imageAuthInfoCallBackListener;
                // A null or empty areaCode becomes "0"; for example "" or null sends "0", while
                // "86" is passed unchanged.
                WyMiddle.login(activity, isEasyLogin, TextUtils.isEmpty(areaCode)?"0":areaCode);
            } else {
                ToastUtils.showLong("未在主线程调用接口");
                FileLogger.error("未在主线程调用接口");
            }
        } else {
            log = "接入错误，WySDK.onResume()接口未调用";
            ToastUtils.showShort("WySDK.onResume()接口未调用");
            FileLogger.error(log);
        }
    }

    public static void logEvent(String eventName, Map<String, Object> eventParams) {
        // eventName and eventParams must be non-null, since both are dereferenced for the log line
        // before delegating.
        FileLogger.error("wy logEvent:" + eventName.toString() + "," + eventParams.size());
        WyMiddle.logEvent(eventName, eventParams);
    }

    /**
     * 切换用户
     */
    public static void switchAccount() {
        FileLogger.error("switchAccount");
        // Off the main thread the switch is skipped with a toast and log, and nothing is reported
        // back.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WyMiddle.switchAccount();
        } else {
            ToastUtils.showLong("未在主线程调用接口");
            FileLogger.error("未在主线程调用接口");
        }
    }

    /**
     * 账号注销
     */
    public static void logout(Activity activity) {
        // Activity must be non-null, because its toString is called for logging before delegating.
        FileLogger.error("logout:" + activity.toString());
        WyMiddle.onLogout(activity);
    }

    /**
     * 支付接口
     *
     * @param activity Activity
     */
    public static void pay(final Activity activity, WyPayInfo wyPayInfo, CallBackListener<String> callBackListener) {
        FileLogger.error("pay");
        // Repeated calls caught by the rapid-click guard return silently, leaving the previous
        // listener in place and calling none.
        if (AppUtils.isRapidClick("pay")) {
            return;
        }

        if (activity == null) {
            ToastUtils.showLong(AppUtils.getStringById(AppUtils.getResourceId("wy_create_order_parameter_error", "string")));
        } else if (wyPayInfo.getUid() != null && !wyPayInfo.getUid().equals(SdkConfig.pwdStorageKey)) {
            ToastUtils.showShort(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_parameter_error", "string")));
            FileLogger.error("支付参数uid异常");
        } else {
            // Only normal pay enforces the main thread; h5CoinPay below has no such check.
            if(Looper.myLooper() == Looper.getMainLooper()){
                sCallBackListenerPay = callBackListener;
                WyMiddle.pay(activity, wyPayInfo, false);
            }else{
                ToastUtils.showLong("未在主线程调用接口");
                FileLogger.error("未在主线程调用接口");
            }
        }
    }

    public static void h5CoinPay(final Activity activity, WyPayInfo wyPayInfo, CallBackListener<String> h5CallBackListener) {
        if (AppUtils.isRapidClick("h5CoinPay")) {
            return;
        }

        if (activity == null) {
            ToastUtils.showLong(AppUtils.getStringById(AppUtils.getResourceId("wy_create_order_parameter_error", "string")));
        } else if (wyPayInfo.getUid() != null && !wyPayInfo.getUid().equals(SdkConfig.pwdStorageKey)) {
            ToastUtils.showShort(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_parameter_error", "string")));
            FileLogger.error("支付参数uid异常");
        } else {
            sCallBackListenerCoinPay = h5CallBackListener;
            // Same validation as pay, with the flag set to true and the result listener kept in
            // its own field.
            WyMiddle.pay(activity, wyPayInfo, true);
        }
    }

    /**
     * 初始化支付
     */
    public static void fusionSdkPayInit(String payData, WyPayInfo wyPayInfo,
                                        ReqCreateOrderExtend reqCreateOrderExtend,
                                        CallBackListener<String> fusionCallBackListener) {
        // Stores the listener, then passes the order data through to WyMiddle unchanged.
        sCallBackListenerFusionPay = fusionCallBackListener;
        WyMiddle.fusionSdkPayInit(payData, wyPayInfo, reqCreateOrderExtend);
    }

    /**
     * sdk登录接口
     */
    public static void fusionSdkLogin(String extrenal_oaid, String twoWayAuthKey, String twoWayAuthFlag, String twoWayAuthSign,
                                      ReqLoginOauthUserExtend reqLoginOauthUserExtend, CallBackListener<WyUserInfo> wyUserInfoListener) {
        // Stores the listener, then passes every login argument through to WyMiddle unchanged.
        sCallBackListenerFusionSdkLogin = wyUserInfoListener;
        WyMiddle.fusionSdkLogin(extrenal_oaid, twoWayAuthKey, twoWayAuthFlag, twoWayAuthSign, reqLoginOauthUserExtend);
    }

    public static void setIsXxBox(boolean isReady) {
        // Only stores the flag in SdkConfig.payReady.
        SdkConfig.payReady = isReady;
    }

    public static String getSdkEnv() {
        FileLogger.error("getSdkEnv:" + SdkConfig.lastPayUrl);
        // These getters return the stored SdkConfig values as they are, with no default.
        return SdkConfig.lastPayUrl;
    }

    public static String getH5GameUrl() {
        return SdkConfig.verifyResult;
    }

    public static String getWyCampaignId() {
        FileLogger.error("getWyCampaignId:" + SdkConfig.serverUrlMain);
        return SdkConfig.serverUrlMain;
    }

    /**
     * 查看当前的包账号Id
     */
    public static String getWyPackageId() {
        FileLogger.error("getWyPackageId:" + SdkConfig.serverUrlAlt);
        return SdkConfig.serverUrlAlt;
    }

    /**
     * 查看当前的sdk版本号
     */
    public static String getWySdkVersion() {
        // Value comes from AppUtils.sdkVersion.
        return AppUtils.sdkVersion;
    }

    /**
     * 实名认证接口
     */
    public static void realName(CallBackListener<RealNameInfo> iRealNameCallBackListener) {
        FileLogger.error("realName");
        sCallBackListenerRealName = iRealNameCallBackListener;
        // Opens the real-name screen with the flag false; the result goes to
        // sCallBackListenerRealName.
        WyMiddle.showRealNameFragment(false);
    }

    public static void refund(Activity activity, CallBackListener<String> callBackListener) {
        // Stores the refund listener, then starts the refund flow in WyMiddle.
        sCallBackListenerReFund = callBackListener;
        WyMiddle.refund(activity);
    }

    public static void wyShowAds(final Activity act, final WyAdsInfo wyAdsInfo, CallBackAdsListener<String> adsListener) {
        // The rapid-click guard returns before the listener is stored, so a rejected call neither
        // replaces nor calls it.
        if (AppUtils.isRapidClick("wyShowAds")) {
            return;
        }
        sCallBackAdsListener = adsListener;
        // Missing info or ad type fails at once with a null type argument.
        if (wyAdsInfo == null || wyAdsInfo.getAdsType() == null) {
            if (sCallBackAdsListener != null) {
                sCallBackAdsListener.onFail("wyAdsInfo is null!", null);
            }
        } else {
            FileLogger.error("wyShowAds:" + wyAdsInfo.getAdsId());
            Activity activity = act;
            // Activity fallback order: the argument, then mainActivity from init, then the top of
            // ActivityStack.
            if (activity == null) {
                if (mainActivity != null) {
                    activity = mainActivity;
                } else if (ActivityStack.getInstance().getTopActivity() != null) {
                    activity = ActivityStack.getInstance().getTopActivity();
                }
            }
            if (activity != null) {
                WyMiddle.wyShowAds(activity, wyAdsInfo);
            } else {
                // With no Activity found, failure is reported with the requested ad type.
                if (sCallBackAdsListener != null) {
                    sCallBackAdsListener.onFail("activity is null!", wyAdsInfo.getAdsType());
                }
            }
        }
    }

    public static boolean isSurportAds() {
        FileLogger.error("isSurportAds");
        // Returns false whatever the configuration.
        return false;
    }

    public static void adView(String action, String otherInfo, String jumpUrl, String countDown, String hasFinished) {
        FileLogger.error("adView");
        // Logs, then passes every argument to WyMiddle unchanged.
        WyMiddle.adView(action, otherInfo, jumpUrl, countDown, hasFinished);
    }

    public static void centerBallNotification(String customer, String msg) {
        // Passes both strings to WyMiddle unchanged.
        WyMiddle.centerBallNotification(customer, msg);
    }

    /**
     * @param path     为远程地址url
     */
    public static void showVideo(Activity activity, String path) {
        // The path must start with "http", which also admits "https"; anything else only shows a
        // toast.
        if (activity == null || TextUtils.isEmpty(path) || !path.startsWith("http")) {
            ToastUtils.showLong("参数异常，请检查！");
        } else {
            WyMiddle.showVideo(activity, path);
        }
    }

    public static void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        FileLogger.error("setSwitchAccountListener");
        sSwitchAccountListener = switchAccountListener;
    }

    public static void setRegisterAccountListener(RegisterAccountListener registerAccountListener) {
        FileLogger.error("setRegisterAccountListener");
        sRegisterAccountListener = registerAccountListener;
    }

    public static void reportRealNameInfo(String userName, String userCard, CallBackListener<String> callBackListener) {
        sCallBackListenerRealNameNoUI = callBackListener;
        WyMiddle.reportRealNameInfo(userName, userCard);
    }

    public static void openLbService(Activity activity, boolean isVIP, CallBackListener<String> callBackListener) {
        // VIP and non-VIP calls keep separate listener fields, so opening one does not replace the
        // other's listener.
        boolean isVip = false;
        if (isVIP) {
            FileLogger.error("openLbVipService");
            sCallBackListenerLbVipService = callBackListener;
            isVip = true;
        } else {
            FileLogger.error("openLbService");
            sCallBackListenerLbService = callBackListener;
        }
        WyMiddle.openLbService(activity, isVip);
    }

    public static void setScreenFull(Activity activity) {
        // Delegates to the FullScreenHelper singleton.
        FullScreenHelper.getInstance().setFullScreen(activity);
    }

    public static void channelReview(Activity activity) {
        // Passes the Activity to WyMiddle.
        WyMiddle.channelReview(activity);
    }

    public static String getLogContent() {
        // The log methods below pass straight through to FileLogger.
        return FileLogger.readLogFile();
    }

    public static void clearLog() {
        FileLogger.clearBuffer();
    }

    public static void enableFileLog(boolean enable) {
        FileLogger.setFileLogEnabled(enable);
    }

    public static boolean isFileLogEnabled() {
        return FileLogger.isFileLogEnabled();
    }

    public static String getLogFilePath() {
        return FileLogger.getLogFilePath();
    }

    /**
     * 异步获取OAID
     */
    public static void getWyOaid(CallBackListener<String> callBackListener) {
        FileLogger.error("getWyOaid");
        // The result is delivered to the listener by ViewUtils2.getOaidAsync.
        ViewUtils2.getOaidAsync(callBackListener);
    }

    /**
     * 同步获取OAID，没有时返回空字符串
     */
    public static String getWyOaid() {
        FileLogger.error("getWyOaid");
        // Preference order: SdkConfig.lastSyncTime, then SdkConfig.syncKey, then "". For example,
        // an empty first value and a set second value return the second.
        if (!TextUtils.isEmpty(SdkConfig.lastSyncTime)){
            return SdkConfig.lastSyncTime;
        }
        if (!TextUtils.isEmpty(SdkConfig.syncKey)){
            return SdkConfig.syncKey;
        }
        return "";
    }

    public static IWXAPI getWyApi() {
        // A non-null static field wins; otherwise the instance comes from WyMiddle.
        if (iwxapi != null) {
            return iwxapi;
        } else {
            return WyMiddle.getWxApi();
        }
    }

    /**
     * 显示小游戏
     */
    public static void showWyMiniGame(Activity activity, String login_token, MiniGameListener miniGameListener) {
        FileLogger.error("showWyMiniGame");
        // Stores the listener, then passes the token to WyMiddle.
        mMiniGameListener = miniGameListener;
        WyMiddle.showWyMiniGame(activity, login_token);
    }

    /**
     * 打开第三方链接
     */
    public static void openUrl(String url) {
        // A null url or one without an "http" prefix is logged and shown as a toast, and nothing
        // is opened.
        if (url == null || !url.startsWith("http")) {
            FileLogger.error("链接打开失败,参数异常:" + url);
            ToastUtils.showShort("链接打开失败,参数异常:" + url);
        } else {
            WyMiddle.openUrl(url);
        }
    }

    //跳转侧边栏使用
    public static void openUserCenterSidebar(String postion) {
        // Passes the position string to WyMiddle unchanged.
        WyMiddle.openUserCenterSidebar(postion);
    }

    //隐私政策
    public static void showPrivacyPolicy(Activity activity, boolean isOpen, CallBackListener<String> callBackListener) {
        FileLogger.error("showPrivacyPolicy，isProcessedBySdk：" + isOpen + (activity != null ? "," + activity.toString() : ", activity is null"));
        // Calls onCreate itself, so init's onCreate check passes after this call and the Activity
        // is also pushed onto ActivityStack.
        onCreate(activity);
        sCallBackListenerPrivacyPolicy = callBackListener;
        WyMiddle.showPrivacyPolicy(activity, isOpen);
    }


    public static void showPrivacyPolicy(Activity activity, CallBackListener<String> callBackListener) {
        FileLogger.error("showPrivacyPolicy:" + (activity != null ? activity.toString() : "activity is null"));
        // Same as the overload above, with isOpen fixed to true.
        onCreate(activity);
        sCallBackListenerPrivacyPolicy = callBackListener;
        WyMiddle.showPrivacyPolicy(activity, true);
    }
}
