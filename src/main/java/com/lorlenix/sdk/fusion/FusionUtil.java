/*
 * Concrete, process-wide singleton for the channel contract. Most overrides have empty bodies or
 * return false or an empty string. The ones that act are these: token login forwarded to the SDK,
 * delivery of a login result to a registered listener, package-type checks based on the channel
 * number, reflective capability checks, and a server-side order check that reports its result
 * through the notify hooks. Login results travel through static listeners held by WySDK and
 * WyMiddle, not through return values. The order check is asynchronous. Its outcome arrives later
 * on the observer and is turned into a call to fusionNotifyResultSuccess or
 * fusionNotifyResultFail.
 */
package com.lorlenix.sdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.core.JsonUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.BaseApi;
import com.lorlenix.core.RequestBuilder;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyAdsInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.net.req.ReqNotifyServer.ReqNotifyServerBody;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginUserOauthUser;
import com.lorlenix.sdk.net.result.ResultNotifyCheckOrder.ResultNotifyCheckOrderBody;

import java.util.Map;

public class FusionUtil extends FusionSupport {

    //聚游戏渠道号
    public String channelNum = "0";
    //聚游戏APP_ID
    public String appId = "";
    //聚游戏APP_KEY
    public String appKey = "";
    //聚游戏appFl
    public String src = "";
    /**
     * These public fields and the ones above hide FusionSupport's fields of the same names, so
     * every read in this class uses these copies. Because channelNum defaults to "0",
     * isOriginalPackage is true until it is changed.
     */
    public String fusionSign = "";
    public boolean isShowFloat = true;
    public boolean isShowBindMobileOrRealName = false;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile FusionUtil sInstance = null;
    private Activity mainActivity;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static FusionUtil getInstance() {
        if (sInstance == null) {
            synchronized (FusionUtil.class) {
                if (sInstance == null) {
                    sInstance = new FusionUtil();
                }
            }
        }
        return sInstance;
    }

    public String serverNotifyUrl = "";
    public ResultLoginUserOauthUser resultLoginUserOauthUser = null;

    private boolean isFusionInit = false;

    /**
     * Empty body, like most overrides in this class. A subclass must override these to give them
     * behaviour.
     */
    @Override
    public void fusionAssemblyRuleInit(Context mContext,String channelNum, String appId, String appKey, String src, String fusionSign) {

    }

    @Override
    public void fusionInit(Context mContext,Activity mainActivity,String channelNum, String appId, String appKey, String src, String serverNotifyUrl) {

    }

    @Override
    public void fusionAfterInit() {

    }

    @Override
    public void fusionLogin() {

    }

    @Override
    public void fusionLogout(Activity mainActivity) {

    }
    @Override
    public boolean exitGame(Activity mainActivity) {
        return false;
    }

    @Override
    public void fusionExitGame(Activity mainActivity) {

    }

    @Override
    public void fusionCreateOrderAction(String productId, WyPayInfo payInfo) {

    }

    @Override
    public void fusionCreateRole(WyRoleInfo wyRoleInfo) {

    }

    @Override
    public void fusionEnterGame(WyRoleInfo wyRoleInfo) {

    }

    @Override
    public void fusionSendRoleInfo(WyRoleInfo wyRoleInfo) {

    }

    @Override
    public void fusionLogEvent(String channelMethod, Map<String, Object> extend) {

    }

    /**
     * Map-only overload that is not in FusionSupport. isSupportFunction("fusionLogEvent") finds
     * this method through its Map probe.
     */
    public void fusionLogEvent(Map<String,Object> extend){

    }
    @Override
    public void setOaid(String respOaid) {

    }

    /**
     * Returns an empty string for any context.
     */
    @Override
    public String getOtherChannelId(Context mContext) {
        String src = "";
        if (!TextUtils.isEmpty(src)) {
        }
        return "";
    }

    @Override
    public String getOtherClickId(Context mContext) {
        return "";
    }

    @Override
    public void fusionOnActivityResult(Activity mainActivity,int requestCode, int resultCode, Intent data) {

    }


    /**
     * Sends this instance's src and appId together with the channel token, the extra JSON and a
     * fresh, unfilled extend request object. The outcome arrives later on the callback, not as a
     * return value.
     */
    @Override
    public void xxLogin(String token, String extendJson) {
        ReqLoginOauthUserExtend extend = new ReqLoginOauthUserExtend();
        WySDK.fusionSdkLogin(src, appId, token, extendJson, extend, new CallBackListener<WyUserInfo>() {
            @Override
            public void onFail(String msg) {
                // The listener is static and may not be registered, so it is checked for null.
                // Failure and success are both logged through FileLogger.errorLong as well.
                if (WyMiddle.sLoginCallbackListener != null) {
                    WyMiddle.sLoginCallbackListener.onFail(msg);
                }
                FileLogger.errorLong(msg);
            }

            @Override
            public void onSuccess(WyUserInfo wyUserInfo) {
                if (WyMiddle.sLoginCallbackListener != null) {
                    WyMiddle.sLoginCallbackListener.onSuccess(wyUserInfo);
                }
                FileLogger.errorLong("登录成功");
            }
        });
    }

    @Override
    public void callBackCp(UserInfo user) {
        // Does nothing when no fusion login listener is registered or when user is null. Otherwise
        // it passes on only the uid and token, wrapped in a new WyUserInfo.
        if(WySDK.sCallBackListenerFusionSdkLogin != null && user != null){
            WyUserInfo userInfo = new WyUserInfo(user.getUid(),user.getToken());
            WySDK.sCallBackListenerFusionSdkLogin.onSuccess(userInfo);
        }
    }

    @Override
    public boolean fusionLogin(Activity mainActivity, Runnable cb) {
        // Keeps the activity in the private field, which hides the base one. The callback is never
        // run and the result is always false.
        this.mainActivity = mainActivity;
        return false;
    }

    @Override
    public void fusionPayAction(String orderId, String productId, String extendJson) {

    }

    @Override
    public boolean fusionPayAction(Activity mainActivity, WyPayInfo wyPayInfo, Runnable cb) {

        // The callback is not run here, and false is returned for every input.
        return false;
    }

    @Override
    public void fusionOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
    @Override
    public void fusionOnCreate(Activity mainActivity) {

    }

    @Override
    public void fusionOnStart(Activity mainActivity) {

    }

    @Override
    public void fusionOnStop(Activity mainActivity) {

    }

    @Override
    public void fusionOnResume(Activity mainActivity) {

    }

    @Override
    public void fusionOnRestart(Activity mainActivity) {

    }

    @Override
    public void fusionOnPause(Activity mainActivity) {

    }

    @Override
    public void fusionOnNewIntent(Activity mainActivity, Intent intent) {

    }

    @Override
    public void fusionOnDestroy(Activity mainActivity) {

    }

    @Override
    public void fusionOnConfigurationChanged(Activity mainActivity, Configuration newConfig) {

    }

    @Override
    public void fusionOnWindowFocusChanged(Activity mainActivity, boolean hasFocus) {

    }

    @Override
    public String getBoxId() {
        return "";
    }

    @Override
    public void fusionShowAds(Activity mainActivity, WyAdsInfo wyAdsInfo) {
    }

    public void fusionShowAds(Activity mainActivity, String advertising_id, String is_lat) {
    }

    @Override
    public boolean isChannelPackage() {
        // Called on channelNum, so the field must not be null. A null value would throw
        // NullPointerException here and in isOriginalPackage.
        return channelNum.equals("3");
    }

    @Override
    public boolean isChannelSdk(String packageName) {
        // Expects a fully qualified class name, not a package. Class.forName also initialises the
        // class it finds. Only ClassNotFoundException is turned into false.
        try {
            Class.forName(packageName);
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isOriginalPackage() {
        return channelNum.equals("0");
    }

    @Override
    public void fusionMicrogameAppLoginAction(String url) {

    }

    @Override
    public void fusionRealNameAction(String extendJson) {

    }


    @Override
    public boolean isSupportFunction(String methodName) {
        // 检查带参数的方法
        try {
            // getMethod sees public methods only, including inherited ones, and checks the runtime
            // class. For example, "fusionLogEvent" matches the Map overload, "fusionLogin" fails
            // this probe but matches the no-argument form below, and "fusionPayAction" matches
            // neither, so the result is false.
            getClass().getMethod(methodName, Map.class);
            return true;
        } catch (NoSuchMethodException e) {
            // 忽略异常，继续检查无参数方法
        }
        // 检查无参数的方法
        try {
            getClass().getMethod(methodName);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }



    @Override
    public void fusionSelectServer(String serverId, String serverName, String characterId) {

    }

    @Override
    public boolean isPermissionShow() {
        return false;
    }

    @Override
    public void fusionSdkReportData(Activity mainActivity) {

    }

    @Override
    public void fusionRegister(String userId, String age) {

    }

    @Override
    public void fusionReview(Activity target) {

    }

    @Override
    public void fusionNotifyResultFail() {

    }

    @Override
    public void fusionNotifyResultSuccess() {

    }

    /**
     * Asks the server to check an order and reports the result through the two notify hooks, whose
     * bodies are empty in this class.
     */
    @Override
    public void fusionNotifyServer(String orderId){
        // A null or empty order id returns at once. No request is sent and neither hook is called.
        if(TextUtils.isEmpty(orderId)){
            return;
        }
        ReqNotifyServerBody body = new ReqNotifyServerBody();
        body.setOrderId(orderId);
        // The request is built from a body that carries only the order id. The observer below
        // turns every outcome into exactly one hook call.
        BaseApi.getInstance().checkServerNotifyOrder(RequestBuilder.getInstance().notifyServer(body), new WyObserver<ResponseBody>(){
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                // A transport or server error counts as a failure.
                super.onError(e);
                e.printStackTrace();
                fusionNotifyResultFail();
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // Reads the raw body text and parses it into the result type. A read or parse
                    // exception falls into the catch block and is reported as a failure.
                    ResultNotifyCheckOrderBody resultNotifyCheckOrderBody = JsonUtils.fromJson(responseBody.string(),ResultNotifyCheckOrderBody.class);
                    if(resultNotifyCheckOrderBody != null){
                        // Only a status equal to "ok" counts as success. Any other status fails. A
                        // null status throws here and is caught, so it also fails.
                        if(resultNotifyCheckOrderBody.getStatus().equals("ok")){
                            fusionNotifyResultSuccess();
                        }else{
                            fusionNotifyResultFail();
                        }
                    }else{
                        fusionNotifyResultFail();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    fusionNotifyResultFail();
                }
            }
            // Overridden with an empty body, so the Disposable is not kept and the request is not
            // cancelled from this class.
            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

}
