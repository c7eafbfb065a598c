/*
 * Static middle layer between the game-facing WySDK callbacks and the SDK's login, payment, popup,
 * floating-ball and channel ("fusion") components, keeping all shared state in static fields. An
 * init result arrives in sInitCallbackListener, which on success sets init state 2, runs the
 * optional one-click setup, OAID and channel post-init, and replays any login() requested while
 * init was not finished. login() either lets the channel take over through FusionUtil or shows
 * LoginViewDialogFrame. A login result flows through removeLoginView and callBackCp into
 * sLoginCallbackListener, which caches uid and token, attaches the floating ball, subscribes to
 * messaging and notifies the game. Role, pay, ad, customer-service and mini-game calls check
 * sIsLoginSuccess before doing any work.
 */
package com.lorlenix.sdk.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.core.ActivityStack;
import com.lorlenix.core.OaidManager;
import com.lorlenix.core.OneClickLogin;
import com.lorlenix.core.TestFrameView;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.UriParamUtils;
import com.lorlenix.core.ViewUtils2;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FloatWindowManager;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.BaseApi;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.RequestBuilder;
import com.lorlenix.core.ShakeDetector;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyAdsInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackAdsListener;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.api.listener.MiniGameListener;
import com.lorlenix.sdk.api.listener.OnExitListener;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.fusion.channel.PubChannelMethod;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitActionsPopup;
import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;
import com.lorlenix.sdk.subscribe.Marquee.MarqueeFrameView;
import com.lorlenix.sdk.subscribe.MqttPopup.PopupFrameView;
import com.lorlenix.sdk.subscribe.MqttPopup.dialog.PopupDialogFrame;
import com.lorlenix.sdk.subscribe.WyMqttService;
import com.lorlenix.sdk.ui.CommonDialog;
import com.lorlenix.sdk.ui.PermissionHintDialog;
import com.lorlenix.sdk.ui.WyUserAgreementActivity;
import com.lorlenix.sdk.ui.WyVideoActivity;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.user.login.LoginViewDialogFrame;
import com.lorlenix.sdk.user.login.fast.OneClickUtils;
import com.lorlenix.sdk.user.order.PayDialogFrame;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 接口中间层。
 */
public final class WyMiddle {
    /**
     * Init progress. sInitCallbackListener sets it to 0 on failure and 2 on success; login()
     * treats 1 as "in progress" and any value other than 0, 1 or 2 as uninitialized, and init()
     * starts InitUtil only when it is 1.
     */
    private static int initState;
    /**
     * SharedPreferences key for the auto-login flag: written false after a successful login, true
     * when account data is cleared, and read back with a default of false.
     */
    private static final String AUTO_LOGIN = "wy_auto_login";
    /**
     * Single payment overlay. initPayDialogFrame removes any previous one before creating the
     * next, and removePayActivity clears it.
     */
    private static PayDialogFrame sPayDialog;
    /**
     * Login overlay from LoginViewDialogFrame.getInstance; removeLoginView calls onRemove on it
     * and drops the reference.
     */
    private static LoginViewDialogFrame sLoginView;
    /**
     * Marquee overlay. It survives removeMarqee(false), so the next initMarqee adds to the same
     * instance; only removeMarqee(true) drops it.
     */
    @SuppressLint("StaticFieldLeak")
    private static MarqueeFrameView marqueeFrameView;
    /**
     * Popup overlay. As with the marquee, it is reused on later initPopup calls unless
     * removePopup(true) drops it.
     */
    @SuppressLint("StaticFieldLeak")
    private static PopupFrameView popupFrameView;
    /**
     * Test overlay shown by initTestFrame; removeTestFrame, which logout and account switching
     * call, removes it and drops the reference.
     */
    @SuppressLint("StaticFieldLeak")
    private static TestFrameView testFrameView;
    /**
     * Popup dialog replaced with a new instance by each initPopupDialogFrame call and cleared by
     * removePopupDialog.
     */
    private static PopupDialogFrame sPopupDialog;

    /**
     * When true, initCenterBall skips attaching the floating ball. It is reset to false on each
     * login success and whenever account info is cleared, and set from outside through
     * setCenterHiddenThisSession.
     */
    private static boolean sCenterHiddenThisSession = false;
    /**
     * Permission hint dialog that initPermissionDialog toggles: one call shows it, the next
     * dismisses it.
     */
    private static PermissionHintDialog permissionHintDialog;
    /**
     * Set when login() is called while init is in state 0 or 1. sInitCallbackListener.onSuccess
     * consumes it and replays login with the saved mIsCallBackImmediately and mLoginType.
     */
    private static boolean isClickLogin;
    /**
     * Becomes true only after fusionInit has run both the per-channel init and fusionOnCreate.
     */
    public static boolean isFusionSdkInit;
    public static boolean isReturnGame;
    /**
     * When false and SdkConfig.lastShownTime is non-empty, defaultLogin runs one-click auth setup
     * before it shows the login view.
     */
    public static boolean isEnableOneClick;
    /**
     * Failure counter for fastLoginInit retries. It counts up to 3 with a retry after each
     * failure, and the fourth consecutive failure resets it to 0 and stops retrying.
     */
    private static int connectTimes;
    /**
     * Login type remembered for a replayed login: "0" uses the channel or default login view, "1"
     * visitor login, and any other value is reported as a failure.
     */
    private static String mLoginType = "0";
    /**
     * 是否立即回调用户发起的登录信息
     */
    public static boolean mIsCallBackImmediately;
    /**
     * 虚拟币支付
     */
    public static boolean mIsCoinPay;
    /**
     * 用户中心悬浮球
     */
    @SuppressLint("StaticFieldLeak")
    private static FloatWindowManager sCenterBall;

    /**
     * 主线程上下文
     */
    public static Activity mainActivity;

    /**
     * 订单号
     */
    public static String wyOrderId = "";
    /**
     * Set by onLogout. switchAccount checks it before sIsLoginSuccess, clears it, and then shows
     * the account-switch flow.
     */
    public static boolean sIsLogout;
    /**
     * Login gate checked by pay, role upload, ads, customer service, the sidebar and the mini
     * game. Set true by sLoginCallbackListener.onSuccess and false by its onFail, by onLogout and
     * by switchAccount.
     */
    public static boolean sIsLoginSuccess;
    /**
     * Holds the listener passed to setOneClickLogin.
     */
    public static CallBackListener<String> mOneClickLoginCallBackListener;
    /**
     * Receives the init result and turns it into the init state, the game callback and the
     * post-init setup.
     */
    public static CallBackListener<String> sInitCallbackListener = new CallBackListener<String>() {
        @Override
        public void onFail(String msg) {
            // Going back to 0 means the next login() call restarts init through InitUtil instead
            // of waiting for a result that will not come.
            setInitState(0);
            ToastUtils.showError(msg);
            FileLogger.error(msg);
            if (WySDK.sCallBackListenerInit != null) {
                WySDK.sCallBackListenerInit.onFail(msg);
            }
        }

        @Override
        public void onSuccess(String s) {
            // The state becomes 2 before anything else, so a login replayed at the end of this
            // method passes login()'s state check.
            setInitState(2);
            if (WySDK.sCallBackListenerInit != null) {
                WySDK.sCallBackListenerInit.onSuccess(s);
            }
            // The one-click steps run only when SdkConfig.registered is set. NoClassDefFoundError
            // is caught so that one-click classes missing at runtime do not abort the OAID and
            // channel steps that follow.
            if (SdkConfig.registered) {
                try {
                    // A non-empty lastActionId starts OneClickLogin; a non-empty lastShownTime
                    // starts fastLoginInit with its retries. The two checks are independent, so
                    // both can run.
                    if (!TextUtils.isEmpty(SdkConfig.lastActionId)) {
                        OneClickLogin.getInstance().initOneKeyLogin();
                    }
                    if (!TextUtils.isEmpty(SdkConfig.lastShownTime)) {
                        fastLoginInit();
                    }
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }
            }
            // OAID setup uses the application context, so it does not depend on which Activity is
            // current.
            new OaidManager().init(AppUtils.getAppContext());
            FusionUtil.getInstance().fusionAfterInit();

            // The id is chosen by priority bannerLink, then bannerTitle, then bannerUrl, and stays
            // "" when all three are empty. Example: bannerLink "", bannerTitle "a", bannerUrl "b"
            // gives "a".
            String csjAppId = "";
            if (!TextUtils.isEmpty(SdkConfig.bannerUrl) || !TextUtils.isEmpty(SdkConfig.bannerTitle) || !TextUtils.isEmpty(SdkConfig.bannerLink)) {
                if (!TextUtils.isEmpty(SdkConfig.bannerLink)) {
                    csjAppId = SdkConfig.bannerLink;
                } else if (!TextUtils.isEmpty(SdkConfig.bannerTitle)) {
                    csjAppId = SdkConfig.bannerTitle;
                }else if (!TextUtils.isEmpty(SdkConfig.bannerUrl)) {
                    csjAppId = SdkConfig.bannerUrl;
                }
            }
            FileLogger.error("穿山甲广告 AppId 初始化完成 | 原始值：sWyCsjAppId=" + SdkConfig.bannerUrl + "，sWyCsjUCenterAppId=" + SdkConfig.bannerTitle + "，sWyCsjDevAppId=" + SdkConfig.bannerLink + " | 最终值：csjAppId=" + csjAppId);
            // The channel init receives a single-entry map under the key "sWyCsjAppId", holding
            // the id chosen above.
            Map<Object, Object> initMap = new HashMap<>();
            initMap.put("sWyCsjAppId", csjAppId);

            // Uses mainActivity if set, otherwise the top Activity of ActivityStack, otherwise
            // null, so the channel init can receive a null Activity.
            Activity context = mainActivity != null ? mainActivity : ActivityStack.getInstance().getTopActivity() != null ? ActivityStack.getInstance().getTopActivity() : null;
            PubChannelMethod.getInstance().fusionInit(context, initMap);
            // The flag is cleared before the replay so the deferred login runs at most once. If
            // the login view is already showing or mainActivity is null, the request is dropped.
            if (isClickLogin) {
                isClickLogin = false;
                if (!LoginViewDialogFrame.isShowing && mainActivity != null) {
                    login(mainActivity, mIsCallBackImmediately, mLoginType);
                }
            }
            FileLogger.error("初始化成功:" + SdkConfig.lastOrderResult);
        }
    };
    /**
     * Final login result. onSuccess caches the credentials and starts the post-login services;
     * both paths reset LoginViewDialogFrame.isShowing so login() can show the view again.
     */
    public static CallBackListener<WyUserInfo> sLoginCallbackListener = new CallBackListener<WyUserInfo>() {
        @Override
        public void onFail(String errorMessage) {
            // Clearing the flag and LoginViewDialogFrame.isShowing lets the next login() call
            // start over; the game listener is only notified if one is set.
            sIsLoginSuccess = false;
            FileLogger.error(errorMessage);
            if (WySDK.sCallBackListenerLoginInfo != null) {
                WySDK.sCallBackListenerLoginInfo.onFail(errorMessage);
            }
            LoginViewDialogFrame.isShowing = false;
        }

        @Override
        public void onSuccess(WyUserInfo loginInfo) {
            // Stores uid in pwdStorageKey and token in userIdKey. callBackCp reads these two
            // fields back when it is called without a UserInfo.
            SdkConfig.pwdStorageKey = loginInfo.getUid();
            SdkConfig.userIdKey = loginInfo.getToken();
            sIsLoginSuccess = true;
            // Clearing the hidden flag before initCenterBall lets the ball reappear for the new
            // session; initCenterBall still skips it when autoLoginEnabled is set.
            sCenterHiddenThisSession = false;
            initCenterBall();
            FusionUtil.getInstance().fusionLogin();
            // Subscribes to the message service with uid and token only when realNameRequired is
            // set; otherwise the skip is just logged.
            if (SdkConfig.realNameRequired) {
                WyMqttService.getInstance().retrySubscribe(loginInfo.getUid(), loginInfo.getToken());
            } else {
                FileLogger.error("SubscribeConnect：false");
            }
            if (WySDK.sCallBackListenerLoginInfo != null) {
                WySDK.sCallBackListenerLoginInfo.onSuccess(loginInfo);
            }
            // The counter is incremented after the game callback, so the game's listener sees the
            // count of earlier successes.
            WySDK.sLoginSuccessTimes++;
            FileLogger.error("登录成功次数: " + (WySDK.sLoginSuccessTimes) + "，id:" + loginInfo.getUid());
            // The test overlay with type "0" appears only when mainActivity is set, lastPayUrl
            // equals "test" and networkReady is true.
            if(mainActivity != null && SdkConfig.lastPayUrl.equals("test") && SdkConfig.networkReady){
                WyMiddle.initTestFrame("0");
            }
            // After a success the auto-login flag is stored as false; cleanAccountInfo sets it
            // back to true.
            saveAutoLoginState(false);
            LoginViewDialogFrame.isShowing = false;
            // Clearing firstLaunch and actionsPopup together keeps beforeLogin from showing the
            // pre-login popup again; beforeLogin reads actionsPopup only while firstLaunch is
            // true.
            SdkConfig.firstLaunch = false;
            SdkConfig.actionsPopup = null;
        }
    };
    /**
     * Routes pay results by the static mIsCoinPay flag, read when the callback fires, to either
     * the coin-pay or the normal pay listener of WySDK.
     */
    public static CallBackListener<String> sPayCallbackListener = new CallBackListener<String>() {
        @Override
        public void onFail(String errorMessage) {
            if (!mIsCoinPay) {
                if (WySDK.sCallBackListenerPay != null) {
                    WySDK.sCallBackListenerPay.onFail(errorMessage);
                }
            } else {
                if (WySDK.sCallBackListenerCoinPay != null) {
                    WySDK.sCallBackListenerCoinPay.onFail(errorMessage);
                }
            }
        }

        @Override
        public void onSuccess(String message) {
            if (!mIsCoinPay) {
                if (WySDK.sCallBackListenerPay != null) {
                    WySDK.sCallBackListenerPay.onSuccess(message);
                }
            } else {
                if (WySDK.sCallBackListenerCoinPay != null) {
                    WySDK.sCallBackListenerCoinPay.onSuccess(message);
                }
            }
        }
    };


    /**
     * Ad views are reported only after login; before that the call is silently ignored.
     */
    protected static void adView(String adsId, String title, String content, String metaExtra, String sceneType) {
        if (sIsLoginSuccess)
            ViewUtils2.reportAdView(adsId, title, content, metaExtra, sceneType);
    }

    /**
     * Parses a command URL's query parameters. action=close removes the popup but keeps its data;
     * anything else may open a popup. Flags count as true only when equal to "1".
     */
    public static void analysisUrl(String url) {
        Uri uri = Uri.parse(url);

        String w_url = UriParamUtils.getQueryParam(uri, "url");
        String action = UriParamUtils.getQueryParam(uri, "action");
        String landscape = UriParamUtils.getQueryParam(uri, "landscape");

        boolean isAlpha = UriParamUtils.getQueryParam(uri, "is_alpha").equals("1");
        boolean closeButton = UriParamUtils.getQueryParam(uri, "close_button").equals("1");

        if (action.equals("close")) {
            removePopup(false);
        } else {
            // Width and height are read in dp and converted to px, and a missing value gives 0. On
            // a parse failure only height is reset, so width "300" with height "abc" keeps width
            // at dp2px(300), while a bad width leaves both at 0.
            int width = 0, height = 0;
            try {
                width = !TextUtils.isEmpty(UriParamUtils.getQueryParam(uri, "width")) ? ViewUtils2.dp2px(Integer.parseInt(UriParamUtils.getQueryParam(uri, "width"))) : 0;
                height = !TextUtils.isEmpty(UriParamUtils.getQueryParam(uri, "height")) ? ViewUtils2.dp2px(Integer.parseInt(UriParamUtils.getQueryParam(uri, "height"))) : 0;
            } catch (Exception e) {
                height = 0;
                FileLogger.errorLong("popup宽度异常，重置为0");
            }
            // shade_close and close_docker default to false when absent, while is_can_back
            // defaults to true.
            boolean shadeClose = !TextUtils.isEmpty(UriParamUtils.getQueryParam(uri, "shade_close")) ? (UriParamUtils.getQueryParam(uri, "shade_close").equals("1")) : false;
            boolean close_docker = !TextUtils.isEmpty(UriParamUtils.getQueryParam(uri, "close_docker")) ? UriParamUtils.getQueryParam(uri, "close_docker").equals("1") : false;
            boolean is_can_back = !TextUtils.isEmpty(UriParamUtils.getQueryParam(uri, "is_can_back")) ? (UriParamUtils.getQueryParam(uri, "is_can_back").equals("1")) : true;

            // A popup opens only when the url parameter is non-empty; the url is decoded first,
            // and close_docker is passed as the isGiftType argument.
            if (!TextUtils.isEmpty(w_url)) {
                WyMiddle.initPopup(null, width, height, AppUtils.urlDecode(w_url), shadeClose, isAlpha, closeButton, landscape, close_docker, is_can_back);
            }
        }
    }

    /**
     * Shows the configured pre-login popup while firstLaunch is true; in that state
     * SdkConfig.actionsPopup must be non-null because its fields are read directly.
     */
    protected static void beforeLogin() {
        if (SdkConfig.firstLaunch) {
            ResultInitActionsPopup actionsPopup = SdkConfig.actionsPopup;
            boolean isAlpha = actionsPopup.getIs_alpha().equals("1");
            boolean closeButton = actionsPopup.getClose_button().equals("1");
            int width = 0, height = 0;
            // Without a style the size stays 0 by 0. The style values are parsed as integer dp
            // with no catch here, so a non-numeric size throws out of beforeLogin into
            // initLoginView.
            if (actionsPopup.getStyle() != null) {

                width = ViewUtils2.dp2px(Integer.parseInt(actionsPopup.getStyle().getWidth()));
                height = ViewUtils2.dp2px(Integer.parseInt(actionsPopup.getStyle().getHeight()));
            }
            String w_url = AppUtils.urlDecode(actionsPopup.getUrl());
            // Here shade_close and is_can_back default to true when null, unlike analysisUrl,
            // where shade_close defaults to false.
            boolean shadeClose = actionsPopup.getShade_close() != null ? (actionsPopup.getShade_close().equals("1") ? true : false) : true;
            boolean is_can_back = actionsPopup.getIs_can_back() != null ? (actionsPopup.getIs_can_back().equals("1") ? true : false) : true;

            if (!TextUtils.isEmpty(w_url)) {
                // Always opens with landscape "0" and isGiftType false.
                WyMiddle.initPopup(null, width, height, w_url, shadeClose, isAlpha, closeButton, "0", false, is_can_back);
            }
        } else {
            FileLogger.error("登录前弹窗未开启");
        }
    }

    /**
     * 回调cp登录信息。
     *
     * @param userInfo
     */
    private static void callBackCp(UserInfo userInfo) {
        // Builds the result from the given UserInfo, otherwise from the uid and token cached by
        // the last login success, otherwise leaves it null, which is reported as a failure.
        WyUserInfo callbackInfo = null;
        if (userInfo != null) {
            callbackInfo = new WyUserInfo(userInfo.getUid(), userInfo.getToken());
        } else if (!TextUtils.isEmpty(SdkConfig.pwdStorageKey) && !TextUtils.isEmpty(SdkConfig.userIdKey)) {
            callbackInfo = new WyUserInfo(SdkConfig.pwdStorageKey, SdkConfig.userIdKey);
        }
        // When the channel flag isShowBindMobileOrRealName is set and a fusion listener exists,
        // the result goes only to sCallBackListenerFusionSdkLogin. On that path
        // sLoginCallbackListener's side effects, such as sIsLoginSuccess and the floating ball, do
        // not run.
        boolean isShowBindMobileOrRealName = FusionUtil.getInstance().isShowBindMobileOrRealName;
        if (callbackInfo == null) {
            if (isShowBindMobileOrRealName && WySDK.sCallBackListenerFusionSdkLogin != null) {
                WySDK.sCallBackListenerFusionSdkLogin.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:loginInfo is null");

            } else {
                if (sLoginCallbackListener != null) {
                    sLoginCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:loginInfo is null");
                }
            }
        } else {

            if (isShowBindMobileOrRealName && WySDK.sCallBackListenerFusionSdkLogin != null) {
                WySDK.sCallBackListenerFusionSdkLogin.onSuccess(callbackInfo);
            } else {
                if (sLoginCallbackListener != null) {
                    sLoginCallbackListener.onSuccess(callbackInfo);
                }
            }
        }
    }

    /**
     * No effect until initCenterBall has created the ball.
     */
    public static void centerBallNotification(String content, String type) {
        if (sCenterBall != null) {
            sCenterBall.setMagnetText(content, type);
        }
    }

    public static void channelReview(Activity activity) {
        FusionUtil.getInstance().fusionReview(activity);
    }

    /**
     * 清除账号缓存信息。
     */
    private static void cleanAccountInfo() {
        // After this, callBackCp called without a UserInfo has no cached credentials and reports a
        // failure. The auto-login flag is stored as true and the ball's hidden flag is reset.
        SdkConfig.userIdKey = "";
        SdkConfig.tokenKey = "";
        SdkConfig.pwdStorageKey = "";
        clearMiniGameData();
        sCenterHiddenThisSession = false;
        saveAutoLoginState(true);
    }

    /**
     * 清除宝箱部分数据。
     */
    private static void clearMiniGameData() {
        // Resets the two fields that saveMiniGameData fills from role commits.
        SdkConfig.gameVersionCode = "";
        SdkConfig.channelName = "";
    }

    /**
     * 提交角色信息统一接口。
     *
     * @param info
     */
    protected static void commitRoleInfo(final WyRoleInfo info, final boolean isCallFusionLevUp) {
        // Validation only logs: empty fields, or "0" for server id, level, uid or role id, are
        // recorded and the call continues anyway.
        if (TextUtils.isEmpty(info.getGameServerId()) || TextUtils.isEmpty(info.getRoleLev())
                || TextUtils.isEmpty(info.getRoleName()) || TextUtils.isEmpty(info.getUid())
                || TextUtils.isEmpty(info.getRoleId())
                || info.getGameServerId().equals("0") || info.getRoleLev().equals("0")
                || info.getUid().equals("0") || info.getRoleId().equals("0")) {
            FileLogger.error("commitRoleInfo接口参数异常:" + info.toString());
        }
        if (TextUtils.isEmpty(info.getGameServerName())) {
            FileLogger.error(SdkConfig.cdnHostA + ",commitRoleInfo缺少区服名称参数！");
        }

        // Mini-game data is stored even when the user is not logged in and the upload below is
        // skipped.
        saveMiniGameData(info.getGameServerId(), info.getRoleId());
        // The upload runs only after login; otherwise the user gets a toast and nothing is sent.
        if (sIsLoginSuccess) {
            // 上传角色信息
            BaseApi.getInstance().sendRoleInfo(RequestBuilder.getInstance().sendRoleInfo(info), new WyObserver<ResponseBody>() {
                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(ResponseBody value) {
                    super.onNext(value);
                    try {
                        // The observer's getBody parses the response. Only status "ok" forwards
                        // the role to the channel (when isCallFusionLevUp is set) and stores
                        // info.toString() in lastNoticeId; parse exceptions are printed and
                        // swallowed.
                        ResultPublicBody resultInfo = getBody(ResultPublicBody.class);
                        if (resultInfo != null) {
                            if (resultInfo.getStatus().equals("ok")) {
                                if (isCallFusionLevUp) {
                                    FusionUtil.getInstance().fusionSendRoleInfo(info);
                                }
                                SdkConfig.lastNoticeId = info.toString();
                            } else {
                                if(resultInfo.getErrmsg() != null){
                                    FileLogger.error("角色信息汇报error:" + resultInfo.getErrmsg());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The Disposable is not kept, so this request cannot be cancelled from here.
                @Override
                public void onSubscribe(Disposable d) {

                }
            });
        } else {
            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")));
        }
    }

    /**
     * 创建角色信息统一接口。
     *
     * @param info
     */
    protected static void createRoleInfo(final WyRoleInfo info) {
        // The checks only log. The channel hears the role creation first, and the commit passes
        // false so the channel is not also sent a role update for the same info.
        if (TextUtils.isEmpty(info.getGameServerId()) || TextUtils.isEmpty(info.getGameServerName())
                || TextUtils.isEmpty(info.getRoleLev()) || TextUtils.isEmpty(info.getRoleName())
                || TextUtils.isEmpty(info.getUid()) || TextUtils.isEmpty(info.getRoleId())
                || info.getUid().equals("0")) {
            FileLogger.error("createRoleInfo接口参数异常：" + info.toString());
        }
        FusionUtil.getInstance().fusionCreateRole(info);
        commitRoleInfo(info, false);
    }

    /**
     * 一键登录不可用时默认调用此登录
     */
    private static void defaultLogin() {
        // With lastShownTime set and one-click not enabled, auth setup runs first and the login
        // view (type "0", back allowed) is shown whatever its outcome; otherwise the view is shown
        // at once.
        if (!TextUtils.isEmpty(SdkConfig.lastShownTime) && !isEnableOneClick) {
            OneClickUtils.getInstance().setupAuth(new CallBackListener<String>() {
                @Override
                public void onFail(String errorMessage) {
                    initLoginView("0", true);
                }

                @Override
                public void onSuccess(String message) {
                    initLoginView("0", true);
                }
            });
        } else {
            initLoginView("0", true);
        }
    }

    /**
     * 进入游戏接口。
     *
     * @param info
     */
    protected static void enterGame(final WyRoleInfo info) {
        // Same logging-only checks as createRoleInfo; the channel is told the player entered the
        // game, then the role is committed without the channel update.
        if (TextUtils.isEmpty(info.getGameServerId()) || TextUtils.isEmpty(info.getGameServerName())
                || TextUtils.isEmpty(info.getRoleLev()) || TextUtils.isEmpty(info.getRoleName())
                || TextUtils.isEmpty(info.getUid()) || TextUtils.isEmpty(info.getRoleId())
                || info.getUid().equals("0")) {
            FileLogger.error("enterGame接口参数异常:" + info.toString());
        }

        FusionUtil.getInstance().fusionEnterGame(info);
        commitRoleInfo(info, false);
    }

    /**
     * 用户点击了退出按钮，就回调出去游戏内处理。
     *
     * @param activity
     */
    protected static void exit(final Activity activity) {
        // A true result from exitGame means the channel handled exit itself; otherwise a confirm
        // dialog is shown. Teardown runs only when WySDK.sOnExitListener is set, in this order:
        // notify the game, remove the ball, channel exit, disconnect, restart, kill the process.
        if (!FusionUtil.getInstance().exitGame(activity)) {
            final CommonDialog commonDialog = new CommonDialog(activity,
                    true, AppUtils.getResourceId("wy_my_dialog", "style"), AppUtils.getStringById(AppUtils.getResourceId("wy_sure_quit_game", "string")),
                    new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                ViewUtils2.recordExit("", String.valueOf(System.currentTimeMillis()));
                                if (WySDK.sOnExitListener != null) {
                                    WySDK.sOnExitListener.onExit();
                                    removeCenterBall();
                                    FusionUtil.getInstance().fusionExitGame(activity);
                                    WyMqttService.getInstance().disconnect();
                                    ActivityStack.getInstance().restartApp(AppUtils.getAppContext());
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }
                            dialog.dismiss();
                        }
                    }).setSureText(AppUtils.getStringById(AppUtils.getResourceId("wy_game_confirm", "string"))).setCancelText(AppUtils.getStringById(AppUtils.getResourceId("wy_game_cancel", "string"))).setTitleText(AppUtils.getStringById(AppUtils.getResourceId("wy_warm_prompt", "string")));
            commonDialog.show();
        }
    }

    /**
     * 一键登录初始化，失败时重试。
     */
    private static void fastLoginInit() {
        // Each failure schedules another attempt 1000 ms later. Failures 1 to 3 retry; the fourth
        // resets the counter to 0 and stops, which gives four attempts in all.
        OneClickUtils.getInstance().setupAuth(new CallBackListener<String>() {
            @Override
            public void onFail(String errorMessage) {
                connectTimes++;
                if (connectTimes > 3) {
                    connectTimes = 0;
                } else {
                    // A Handler built without arguments uses the calling thread's Looper, so this
                    // method must run on a thread that has one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FileLogger.errorLong("fast login init:重试" + connectTimes + "次");
                            fastLoginInit();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onSuccess(String s) {

            }
        });
    }

    //******************************* Fusion ******************************
    public static void fusionAssemblyRuleInit(Context context) {
        // Loads the native library, then passes up to five SdkConfig strings chosen by channel
        // number. Unlisted channels, "0" among them, skip the channel call, but fusionAppInit
        // below runs for every channel.
        OaidManager.loadNativeLibrary();
        switch (FusionUtil.getInstance().channelNum) {
            case "1":
                FusionUtil.getInstance().fusionAssemblyRuleInit(context,
                        SdkConfig.lastOrderId,
                        SdkConfig.logUrl,
                        SdkConfig.serverUrlAlt,
                        "", "");
                break;
            case "2":
                FusionUtil.getInstance().fusionAssemblyRuleInit(context,
                        SdkConfig.reportUrl,
                        SdkConfig.uploadUrl,
                        "", "", "");
                break;
            case "3":
                FusionUtil.getInstance().fusionAssemblyRuleInit(context,
                        "",
                        "",
                        "", "", "");
                break;
            case "4":
                FusionUtil.getInstance().fusionAssemblyRuleInit(context,
                        SdkConfig.eventUrl,
                        SdkConfig.statUrl,
                        "", "", "");
                break;
            case "5":
                FusionUtil.getInstance().fusionAssemblyRuleInit(context,
                        SdkConfig.payCallbackUrl,
                        SdkConfig.orderUrl,
                        SdkConfig.loginUrl,
                        "", "");
                break;
            case "6":
                FusionUtil.getInstance().fusionAssemblyRuleInit(context,
                        SdkConfig.initUrl,
                        SdkConfig.registerUrl,
                        SdkConfig.resetPwdUrl,
                        SdkConfig.refreshUrl,
                        SdkConfig.logoutUrl);
                break;
            case "9":
                FusionUtil.getInstance().fusionAssemblyRuleInit(context,
                        SdkConfig.bindUrl,
                        SdkConfig.authUrl,
                        SdkConfig.tokenUrl,
                        SdkConfig.refreshUrl,
                        SdkConfig.logoutUrl);
                break;
            default:
                break;
        }
        PubChannelMethod.getInstance().fusionAppInit(context);
    }

    /**
     * 融合SDK初始化
     */
    public static void fusionInit(Activity activity) {
        // Order matters: the per-channel init must run before fusionOnCreate, and the flag is set
        // only after both.
        fusionSynchronizationInit(activity);
        FusionUtil.getInstance().fusionOnCreate(activity);
        isFusionSdkInit = true;
    }

    /***
     * 登陆
     */
    protected static void fusionSdkLogin(String orderId, String loginChannelId, String loginUid, String accessToken,
                                         final ReqLoginOauthUserExtend wyRoleInfo) {
        // Passes the order id, channel ids, token and extension straight to Api.fusionLogin.
        Api.getInstance().fusionLogin(orderId, loginChannelId, loginUid, accessToken, wyRoleInfo);
    }

    /**
     * 支付
     */
    protected static void fusionSdkPayInit(String wyOrderId, WyPayInfo payInfo, ReqCreateOrderExtend wyRoleInfo) {
        // Passes the order id, payment info and extension straight to Api.fusionPay.
        Api.getInstance().fusionPay(wyOrderId, payInfo, wyRoleInfo);
    }


    /**
     * 按渠道号初始化融合SDK
     */
    private static void fusionSynchronizationInit(Activity activity) {
        // Same channel-to-SdkConfig mapping as fusionAssemblyRuleInit, but it also handles "0"
        // with all-empty values and passes both contexts; unlisted channels do nothing.
        switch (FusionUtil.getInstance().channelNum) {
            case "0":
                FusionUtil.getInstance().fusionInit(AppUtils.getAppContext(), activity,
                        "",
                        "",
                        "", "", "");
                break;
            case "1":
                FusionUtil.getInstance().fusionInit(AppUtils.getAppContext(), activity,
                        SdkConfig.lastOrderId,
                        SdkConfig.logUrl,
                        SdkConfig.serverUrlAlt,
                        "", "");
                break;
            case "2":
                FusionUtil.getInstance().fusionInit(AppUtils.getAppContext(), activity,
                        SdkConfig.reportUrl,
                        SdkConfig.uploadUrl,
                        "", "", "");
                break;
            case "3":
                FusionUtil.getInstance().fusionInit(AppUtils.getAppContext(), activity,
                        "",
                        "",
                        "", "", "");
                break;
            case "4":
                FusionUtil.getInstance().fusionInit(AppUtils.getAppContext(), activity,
                        SdkConfig.eventUrl,
                        SdkConfig.statUrl,
                        "", "", "");
                break;
            case "5":
                FusionUtil.getInstance().fusionInit(AppUtils.getAppContext(), activity,
                        SdkConfig.payCallbackUrl,
                        SdkConfig.orderUrl,
                        SdkConfig.loginUrl,
                        "", "");
                break;
            case "6":
                FusionUtil.getInstance().fusionInit(AppUtils.getAppContext(), activity,
                        SdkConfig.initUrl,
                        SdkConfig.registerUrl,
                        SdkConfig.resetPwdUrl,
                        SdkConfig.refreshUrl,
                        SdkConfig.logoutUrl);
                break;
            case "9":
                FusionUtil.getInstance().fusionInit(AppUtils.getAppContext(), activity,
                        SdkConfig.bindUrl,
                        SdkConfig.authUrl,
                        SdkConfig.tokenUrl,
                        SdkConfig.refreshUrl, SdkConfig.logoutUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when the flag has never been saved.
     */
    public static boolean getAutoLoginState() {
        return SharedPrefUtils.getInstance().getBoolean(AUTO_LOGIN, false);
    }

    public static int getInitState() {
        return initState;
    }

    /**
     * 获取微信对象
     */
    public static IWXAPI getWxApi() {
        // The app id is cached in SdkConfig.lastPopupId and loaded lazily from the "wxAppId"
        // preference; null is returned when neither holds one. Each call creates and registers a
        // new IWXAPI, with signature checking off.
        if (TextUtils.isEmpty(SdkConfig.lastPopupId)) {
            if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("wxAppId"))) {
                return null;
            }
            SdkConfig.lastPopupId = SharedPrefUtils.getInstance().getString("wxAppId");
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(AppUtils.getAppContext(), SdkConfig.lastPopupId, false);
        wxApi.registerApp(SdkConfig.lastPopupId);
        return wxApi;
    }

    /**
     * Only hides the ball; it stays attached and showCenterBall can make it visible again.
     */
    public static void hideCenterBall() {
        if (sCenterBall != null) {
            sCenterBall.setMagnetVisible(false);
        }
    }

    /**
     * 初始化。
     */
    protected static void init(Activity context) {
        // mainActivity is always stored, but InitUtil starts only when the state is 1; otherwise
        // the call is just logged.
        mainActivity = context;
        if (WyMiddle.getInitState() == 1) {
            InitUtil.getsInstance().onCreate(context);
        } else {
            FileLogger.error("init loading");
        }
    }

    private static void initCenterBall() {
        // No ball while autoLoginEnabled or hidden for this session. The first call creates and
        // keeps the instance; later calls re-attach that same instance.
        if (SdkConfig.autoLoginEnabled) {
            return;
        }
        if (sCenterHiddenThisSession) return;
        if (sCenterBall == null) {
            sCenterBall = FloatWindowManager.getInstance().attach();
        } else {
            sCenterBall.attach();
        }
    }

    /**
     * 类似弹窗形式的显示登录界面。
     */
    private static void initLoginView(String type, boolean canBack) {
        // The old reference is replaced without calling onRemove. The types used here are "0"
        // login, "1" switch account, "2" change password, "3" bind mobile, "4" real name and "5"
        // ask to bind phone; only "0" and "1" hide the ball. beforeLogin runs for every type.
        if (sLoginView != null) {
            sLoginView = null;
        }
        sLoginView = LoginViewDialogFrame.getInstance();
        sLoginView.show(mainActivity, type, canBack);
        if (type.equals("0") || type.equals("1")) {
            InitUtil.isShowCenterBall = false;
            hideCenterBall();
        }
        beforeLogin();
    }

    /**
     * 初始化跑马灯。
     */
    public static void initMarqee(Context context, String title, String subTitle, String content, String contentType, String scrollDuration, String scrollDirection, String bgColor, String textColor, boolean isCloseSwitch, String themeType, String startTime, String endTime, String jumpUrl) {
        // The first call creates the marquee; later calls add content to the same instance until
        // removeMarqee(true) drops it.
        if (marqueeFrameView == null) {
            marqueeFrameView = MarqueeFrameView.get().add(context, title, subTitle, content, contentType, scrollDuration, scrollDirection, bgColor, textColor, isCloseSwitch, themeType, startTime, endTime, jumpUrl);
        } else {
            marqueeFrameView.add(context, title, subTitle, content, contentType, scrollDuration, scrollDirection, bgColor, textColor, isCloseSwitch, themeType, startTime, endTime, jumpUrl);
        }
    }

    /**
     * 类似弹窗形式展示支付窗口。
     *
     * @param activity      上下文
     * @param wyPayInfo     支付信息
     */
    private static void initPayDialogFrame(Activity activity, WyPayInfo wyPayInfo, boolean isCoinPay) {
        // removePayActivity briefly re-shows the ball, but the lines after the new dialog hide it
        // again. The dialog uses the static wyOrderId, not an order id passed in.
        if (sPayDialog != null) {
            removePayActivity();
            sPayDialog = null;
        }
        sPayDialog = PayDialogFrame.getInstance();
        sPayDialog.show(activity, wyPayInfo, wyOrderId, isCoinPay);
        InitUtil.isShowCenterBall = false;
        hideCenterBall();
    }

    /**
     * 检测权限弹窗
     */
    public static void initPermissionDialog(Activity activity, String hintContent) {
        // Works as a toggle: when a dialog exists it is dismissed and hintContent is ignored;
        // otherwise a new one is shown. Two calls in a row show and then dismiss.
        final Dialog dialog = permissionHintDialog;
        if (dialog != null) {
            dialog.dismiss();
            permissionHintDialog = null;
        } else {
            permissionHintDialog = new PermissionHintDialog(activity,
                    false, AppUtils.getResourceId("wy_my_dialog", "style"), hintContent);
            permissionHintDialog.show();
        }
    }

    /**
     * 初始化弹窗。
     *
     * @param w_width
     * @param w_height
     * @param w_url
     * @param shadeClose
     * @param w_isAlpha
     * @param w_isClose
     * @param landscape
     * @param isGiftType
     */
    public static void initPopup(Activity activity, final int w_width, final int w_height, final String w_url, boolean shadeClose, final boolean w_isAlpha, final boolean w_isClose, final String landscape, final boolean isGiftType, boolean is_can_back) {
        // Empty urls are ignored. Callers in this class pass a null Activity, and an existing
        // popup view is reused.
        if (!TextUtils.isEmpty(w_url)) {
            if (popupFrameView == null) {
                popupFrameView = PopupFrameView.get().add(activity, w_width, w_height, w_url, shadeClose, w_isAlpha, w_isClose, landscape, isGiftType, is_can_back);
            } else {
                popupFrameView.add(activity, w_width, w_height, w_url, shadeClose, w_isAlpha, w_isClose, landscape, isGiftType, is_can_back);
            }
        }
    }

    /**
     * 初始化弹窗。
     *
     * @param isHint  是否需要支持隐私指定
     * @param context 上下文
     */
    public static void initPopupDialogFrame(Activity context, int w_width, int w_height, String url, boolean shadeClose, boolean isAlpha, boolean isClose, String landscape, boolean isHint, String mAgreementUrl, CallBackListener<String> listener) {
        // Each call creates a new dialog without removing the previous reference, passes a fixed
        // false before isHint, and hides the ball until removePopupDialog.
        sPopupDialog = new PopupDialogFrame();
        sPopupDialog.showPopupDialog(context, w_width, w_height, url, shadeClose, isAlpha, isClose, landscape, false, isHint, mAgreementUrl, listener);
        InitUtil.isShowCenterBall = false;
        hideCenterBall();
    }

    public static void initTestFrame(String type) {
        // Reuses the existing test overlay after the first call until removeTestFrame drops it.
        if (testFrameView == null) {
            testFrameView = TestFrameView.getInstance().show(type);
        } else {
            testFrameView.show(type);
        }
    }

    /**
     * Forwards the event straight to the channel.
     */
    protected static void logEvent(String name, Map<String, Object> value) {
        FusionUtil.getInstance().fusionLogEvent(name, value);
    }

    /**
     * 登录接口，游戏内在合适的位置调用。
     *
     * @param activity
     */
    protected static void login(final Activity activity, boolean isCallBack, String loginType) {
        // The arguments are stored before any state check, so a login replayed after init uses
        // them.
        mainActivity = activity;
        mIsCallBackImmediately = isCallBack;
        mLoginType = loginType;
        if (getInitState() == 2) {
            if (!LoginViewDialogFrame.isShowing) {
                // isShowing is set before any login path starts, which blocks a second call until
                // the login result or removeLoginView clears it.
                LoginViewDialogFrame.isShowing = true;


                // One-shot visitor shortcut: clearing debugMode makes the next login() take the
                // normal switch.
                if (SdkConfig.autoUpdateEnabled && SdkConfig.debugMode) {
                    SdkConfig.debugMode = false;
                    Api.getInstance().visitorLogin(activity, false);
                } else {
                    switch (loginType) {
                        case "0": {
                            // When fusionLogin returns false, defaultLogin runs at once; otherwise
                            // the Runnable is handed to the channel so it can fall back to
                            // defaultLogin itself.
                            boolean isLogin = FusionUtil.getInstance().fusionLogin(activity, new Runnable() {
                                @Override
                                public void run() {
                                    defaultLogin();
                                }
                            });
                            if (!isLogin) {
                                defaultLogin();
                            }
                            break;
                        }
                        case "1": {
                            Api.getInstance().visitorLogin(activity, true);
                            break;
                        }
                        // Unknown types fail through sLoginCallbackListener, whose onFail also
                        // resets isShowing to false.
                        default: {
                            if (WyMiddle.sLoginCallbackListener != null) {
                                WyMiddle.sLoginCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:登录方式类型错误");
                            }
                            break;
                        }
                    }
                }

            } else {
                // A second call while the login view is showing only shows a toast.
                ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_logging_please_retry", "string")));
            }

        } else if (getInitState() == 1) {
            isClickLogin = true;
            FileLogger.error("wait for initialization to complete");
        } else if (getInitState() == 0) {
            isClickLogin = true;
            InitUtil.getsInstance().onCreate(activity);
        } else {
            ToastUtils.showError(AppUtils.getStringById(AppUtils.getResourceId("wy_un_init", "string")));
        }
    }

    /**
     * 注销。
     *
     * @param activity
     */
    protected static void onLogout(Activity activity) {
        // Only a logged-in user is logged out. sIsLogout then sends the next switchAccount down
        // its logout branch; either way a toast reports the outcome.
        String toastMessage;
        if (sIsLoginSuccess) {
            sIsLoginSuccess = false;
            sIsLogout = true;
            cleanAccountInfo();
            WyMqttService.getInstance().disconnect();
            removeCenterBall();
            removeTestFrame();
            FusionUtil.getInstance().fusionLogout(activity);
            toastMessage = "wy_logged_out";
        } else {
            toastMessage = "wy_please_login_first";
        }
        ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId(toastMessage, "string")));
    }

    /**
     * 打开在线客服接口，游戏内在合适的位置调用。
     */
    public static void openLbService(Activity activity, boolean isVip) {
        // isVip picks the VIP or normal service URL. When not logged in, both listeners receive
        // the failure whatever isVip is.
        if (sIsLoginSuccess) {
            if (isVip) {
                Api.getInstance().getLbVipServerUrl(activity);
            } else {
                Api.getInstance().getLbServerUrl(activity);
            }
        } else {
            if (WySDK.sCallBackListenerLbService != null) {
                WySDK.sCallBackListenerLbService.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")));
            }
            if (WySDK.sCallBackListenerLbVipService != null) {
                WySDK.sCallBackListenerLbVipService.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")));
            }
        }
    }

    /**
     * 跳转网页
     */
    public static void openUrl(String url) {
        // Opens the URL through AppUtils.openWebUrl.
        AppUtils.openWebUrl(url);
    }


    /**
     * 打开用户中心侧边栏。
     */
    public static void openUserCenterSidebar(String isNotice) {
        // The sidebar opens only after login; otherwise the user gets a toast.
        if (sIsLoginSuccess) {
            CenterMagnetView.show("", isNotice);
        } else {
            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")));
        }
    }

    /**
     * 支付接口，游戏内在合适的位置调用。
     *
     * @param activity
     * @param wyPayInfo
     */
    protected static void pay(final Activity activity, final WyPayInfo wyPayInfo, boolean isCoinPay) {
        // The amount is checked before login. Failure routing follows the static mIsCoinPay, not
        // the isCoinPay argument, and the log line is written only when the listener is set.
        if (!AppUtils.isNumeric(wyPayInfo.getOrderAmount())) {
            if (WyMiddle.sPayCallbackListener != null) {
                WyMiddle.sPayCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_input_completely", "string")) + "msg:This order amount parameter is abnormal:" + wyPayInfo.getOrderAmount());
                FileLogger.error("pay fail:This order amount parameter is abnormal:" + wyPayInfo.getOrderAmount());
            }
            return;
        }
        // A missing server name is only logged. As in login, a false result from fusionPayAction
        // opens the SDK pay dialog at once, and the Runnable lets the channel open it later.
        if (sIsLoginSuccess) {
            if (TextUtils.isEmpty(wyPayInfo.getServerName())) {
                FileLogger.error(SdkConfig.cdnHostA + ",支付缺少区服名称参数！");
            }
            boolean isPay = FusionUtil.getInstance().fusionPayAction(activity, wyPayInfo, new Runnable() {
                @Override
                public void run() {
                    initPayDialogFrame(activity, wyPayInfo, isCoinPay);
                }
            });
            if (!isPay) {
                initPayDialogFrame(activity, wyPayInfo, isCoinPay);
            }
        } else {
            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")));
        }
    }

     /**
     * 退款接口
     */
    public static void refund(Activity activity) {
        // Refunds are passed straight to the channel.
        FusionUtil.getInstance().fusionRefund(activity);
    }

    /**
     * Dropping the reference makes the next initCenterBall create a fresh ball through
     * FloatWindowManager.
     */
    public static void removeCenterBall() {
        if (sCenterBall != null) {
            sCenterBall.remove();
            sCenterBall = null;
        }
    }

    /**
     * 移除登录界面。
     *
     * @param success 是否登录成功
     */
    public static void removeLoginView(boolean success, UserInfo info, String errorMessage) {
        // The result reaches the game only when sAllowBack is true and mIsCallBackImmediately is
        // false; otherwise nothing is delivered and sAllowBack is set back to true for the next
        // removal.
        if (sLoginView != null) {
            sLoginView.onRemove();
            sLoginView = null;
        }

        if (LoginViewDialogFrame.sAllowBack && !mIsCallBackImmediately) {
            if (success) {
                InitUtil.isShowCenterBall = true;
                // If the ball has not been created yet, this has no effect;
                // sLoginCallbackListener.onSuccess creates it when callBackCp reports the login.
                showCenterBall();
                callBackCp(info);//告诉游戏登录信息
            } else {
                // A failure with an empty message sends no callback at all.
                if (!TextUtils.isEmpty(errorMessage)) {
                    if (WyMiddle.sLoginCallbackListener != null) {
                        WyMiddle.sLoginCallbackListener.onFail(errorMessage);
                    }
                }
            }
        } else {
            LoginViewDialogFrame.sAllowBack = true;
        }
        // privacyAccepted is reset on every removal, whatever the outcome.
        SdkConfig.privacyAccepted = false;
    }

    /**
     * 移除跑马灯。
     *
     * @param isClearData 是否清除数据
     */
    public static void removeMarqee(boolean isClearData) {
        // With false the marquee is removed from view but its instance is kept for the next
        // initMarqee.
        if (marqueeFrameView != null) {
            marqueeFrameView.remove();
            if (isClearData) {
                marqueeFrameView = null;
            }
        }
    }

    /**
     * 移除支付界面。
     */
    public static void removePayActivity() {
        // Marks the ball as allowed and shows it again after the pay dialog closes.
        if (sPayDialog != null) {
            sPayDialog.onRemove();
            sPayDialog = null;
        }
        InitUtil.isShowCenterBall = true;
        showCenterBall();
    }

    /**
     * 移除检测权限弹窗
     */
    public static void removePermissionDialog() {
        // Dismisses and drops the dialog, so the next initPermissionDialog shows a new one.
        if (permissionHintDialog != null) {
            permissionHintDialog.dismiss();
            permissionHintDialog = null;
        }
    }

    /**
     * 移除弹窗。
     *
     * @param isClearData 是否清除数据
     */
    public static void removePopup(boolean isClearData) {
        // The flag is also passed to the view, and only a true value drops the instance here.
        if (popupFrameView != null) {
            popupFrameView.remove(isClearData);
            if (isClearData) popupFrameView = null;
        }
    }

    /**
     * 移除弹窗。
     */
    public static void removePopupDialog() {
        // Closes the popup dialog and shows the ball again, undoing what initPopupDialogFrame hid.
        if (sPopupDialog != null) {
            sPopupDialog.onRemove();
            sPopupDialog = null;
        }
        InitUtil.isShowCenterBall = true;
        showCenterBall();
    }

    /**
     * Removing and dropping the test frame makes the next initTestFrame create a new one.
     */
    public static void removeTestFrame() {
        if (testFrameView != null) {
            testFrameView.remove();
            testFrameView = null;
        }
    }

    /**
     * 上报实名信息。
     */
    public static void reportRealNameInfo(String userName, String idCode) {
        // Before login the no-UI real-name listener gets a failure and the message is logged;
        // nothing is sent.
        if (sIsLoginSuccess) {
            Api.getInstance().reportRealNameInfo(userName, idCode);
        } else {
            if (WySDK.sCallBackListenerRealNameNoUI != null) {
                WySDK.sCallBackListenerRealNameNoUI.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")));
            }
            FileLogger.error(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")));
        }
    }

    /**
     * 保存app登录模式。
     *
     * @param value
     */
    public static void saveAutoLoginState(boolean value) {
        // Stored under AUTO_LOGIN; getAutoLoginState reads it back.
        SharedPrefUtils.getInstance().putBoolean(AUTO_LOGIN, value);
    }

    /**
     * 保存宝箱必要信息。
     *
     * @param serverId
     * @param characterId
     */
    private static void saveMiniGameData(String serverId, String characterId) {
        // Only non-empty values overwrite, so a commit with serverId "3" and an empty role id sets
        // gameVersionCode to "3" and keeps the earlier channelName.
        if (!TextUtils.isEmpty(serverId)) {// 游戏区服id，如：1，2，3...
            SdkConfig.gameVersionCode = serverId;
        }
        if (!TextUtils.isEmpty(characterId)) {// 游戏角色id
            SdkConfig.channelName = characterId;
        }
    }

    /**
     * 角色选择接口统一
     * <p>
     * eg：开服 新服列表 确定服务器 来调用此接口
     *
     * @param gameServerId   区服id，如：1，2，3...
     * @param gameServerName 区服名称
     * @param uid            用户id
     */
    protected static void selectServer(String gameServerId, String gameServerName, String uid) {
        // Missing values are only logged; the selection is forwarded to the channel anyway.
        if (TextUtils.isEmpty(gameServerId) || TextUtils.isEmpty(gameServerName) || TextUtils.isEmpty(uid)) {
            FileLogger.error("selectServer接口参数异常,gameServerId:" + gameServerId + ",gameServerName:" + gameServerName + ",uid:" + uid);
        }
        FusionUtil.getInstance().fusionSelectServer(gameServerId, gameServerName, uid);
    }

    /**
     * Setting true keeps initCenterBall from attaching the ball until the next login success or
     * account clear resets it.
     */
    public static void setCenterHiddenThisSession(boolean sCenterHiddenThisSession) {
        WyMiddle.sCenterHiddenThisSession = sCenterHiddenThisSession;
    }

    /**
     * Hands the OAID to the channel layer.
     */
    public static void setFusionOaid(String oaid) {
        FusionUtil.getInstance().setOaid(oaid);
    }

    /**
     * 设置初始化状态。
     *
     * @param state 状态
     */
    public static void setInitState(int state) {
        // Valid values are those login() checks: 0, 1 and 2.
        initState = state;
    }

    /**
     * 设置一键登录回调。
     *
     * @param callBackListener
     */
    public static void setOneClickLogin(CallBackListener<String> callBackListener) {
        // Replaces any listener set earlier.
        mOneClickLoginCallBackListener = callBackListener;
    }

    /**
     * 初始化摇晃手机监听。
     */
    private static void sharkPhone() {
        // Shaking the device shows the ball only while isShowCenterBall is false, and sets that
        // flag so repeated shakes do nothing more.
        ShakeDetector shakeDetector = new ShakeDetector(AppUtils.getAppContext());
        shakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                if (!InitUtil.isShowCenterBall) {
                    InitUtil.isShowCenterBall = true;
                    showCenterBall();
                }
            }
        });
    }

    /**
     * 显示询问绑定手机界面。
     *
     * @param canBack
     */
    public static void showAskBindPhoneFragment(boolean canBack) {
        // Opens login view type "5".
        initLoginView("5", canBack);
    }

    /**
     * 显示手机绑定界面。
     *
     * @param canBack
     */
    public static void showBindMobileFragment(boolean canBack) {
        // Opens login view type "3".
        initLoginView("3", canBack);
    }

    /**
     * 显示悬浮球。
     */
    public static void showCenterBall() {
        // Shown only when the ball exists and autoLoginEnabled is off, the same condition
        // initCenterBall uses.
        if (sCenterBall != null && !SdkConfig.autoLoginEnabled) {
            sCenterBall.setMagnetVisible(true);
        }
    }

    /**
     * 显示修改密码界面。
     */
    public static void showChangePwdFragment(boolean canBack) {
        // Opens login view type "2".
        initLoginView("2", canBack);
    }

    /**
     * 显示隐私协议弹窗。
     */
    public static void showPrivacyPolicy(Activity activity, boolean isFrist) {
        // With isFrist, a stored "showPrivacyPolicy" true skips the agreement screen and reports
        // consent directly; without isFrist the screen is always opened. Launch failures are only
        // logged.
        mainActivity = activity;
        SdkConfig.firstRun = isFrist;
        if (isFrist) {
            boolean isShowPrivacyPolicy = SharedPrefUtils.getInstance().getBoolean("showPrivacyPolicy", false);
            if (isShowPrivacyPolicy) {
                FileLogger.error("用户已同意过隐私协议，不再展示");
                if (WySDK.sCallBackListenerPrivacyPolicy != null) {
                    WySDK.sCallBackListenerPrivacyPolicy.onSuccess("用户同意隐私协议");
                }
            } else {
                try {
                    Intent intent = new Intent(activity, WyUserAgreementActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    FileLogger.error("隐私协议弹窗加载失败：" + e);
                }
            }
        } else {
            try {
                Intent intent = new Intent(activity, WyUserAgreementActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                FileLogger.error("隐私协议弹窗加载失败：" + e);
            }
        }
    }

    /**
     * 显示实名制认证界面。
     */
    public static void showRealNameFragment(boolean canBack) {
        // Opens login view type "4".
        initLoginView("4", canBack);
    }

    /**
     * 显示切换账号界面。
     */
    private static void showSwitchLoginAccountFragment(boolean canBack) {
        // Opens login view type "1", which also hides the ball.
        initLoginView("1", canBack);
    }

    /**
     * 显示视频播放页。
     *
     * @param activity 上下文
     * @param url      视频链接
     */
    public static void showVideo(Activity activity, String url) {
        // The URL is passed as the "video_url" extra; if the Activity fails to start, the error is
        // only logged.
        try {
            Intent intent = new Intent(activity, WyVideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("video_url", url);
            activity.startActivity(intent);
        } catch (Exception e) {
            FileLogger.error("视频播放失败，无法跳转视频页！");
        }

    }

    /**
     * 显示app统一的宝箱界面。
     *
     * @param activity
     */
    public static void showWyMiniGame(Activity activity, String eventSource) {
        // Before login the user gets a toast, and the mini-game listener receives onFinish("0",
        // false) so the game is not left waiting.
        if (sIsLoginSuccess) {
            WyMiniGame.getInstance().showMiniGame(activity, eventSource);
        } else {
            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")));
            if (WySDK.mMiniGameListener != null) {
                WySDK.mMiniGameListener.onFinish("0", false);
            }
        }
    }

    /**
     * 切换账号
     */
    protected static void switchAccount() {
        // Clearing debugMode keeps login()'s visitor shortcut from firing after a switch.
        SdkConfig.debugMode = false;

        // Both branches clear the account, remove the ball and test frame, disconnect messaging,
        // then let the channel handle login or show the switch view. Only a non-empty
        // lastShownTime reaches checkEnvironment at the end.
        if (sIsLogout) {
            sIsLogout = false;
            cleanAccountInfo();
            removeCenterBall();
            removeTestFrame();
            WyMqttService.getInstance().disconnect();
            boolean isLogin = FusionUtil.getInstance().fusionLogin(mainActivity, new Runnable() {
                @Override
                public void run() {
                    showSwitchLoginAccountFragment(true);
                }
            });
            if (!isLogin) {
                showSwitchLoginAccountFragment(true);

            }

            if (TextUtils.isEmpty(SdkConfig.lastShownTime)) {
                return;
            }
        } else if (sIsLoginSuccess) {
            sIsLoginSuccess = false;
            cleanAccountInfo();
            removeCenterBall();
            removeTestFrame();
            WyMqttService.getInstance().disconnect();

            boolean isLogin = FusionUtil.getInstance().fusionLogin(mainActivity, new Runnable() {
                @Override
                public void run() {
                    showSwitchLoginAccountFragment(true);
                }
            });
            if (!isLogin) {
                showSwitchLoginAccountFragment(true);

            }

            if (TextUtils.isEmpty(SdkConfig.lastShownTime)) {
                return;
            }
        } else {
            // Without a logout or an active login there is nothing to switch, so the user gets a
            // toast and returns early.
            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")));
            return;
        }
        OneClickUtils.getInstance().checkEnvironment();
    }


    /**
     * 展示广告。
     *
     * @param activity
     * @param adsInfo
     */
    public static void wyShowAds(Activity activity, WyAdsInfo adsInfo) {
        // The ad id is replaced only for REWARD (by iconUrl) and FullScreenVideoAd (by iconTitle)
        // when that value is set, matched by enum name. Before login the ads listener gets a
        // failure with the ad type.
        if (sIsLoginSuccess) {
            if (adsInfo.getAdsType().name().equals("REWARD")) {
                if(!TextUtils.isEmpty(SdkConfig.iconUrl)){
                    adsInfo.setAdsId(SdkConfig.iconUrl);
                    FileLogger.error("REWARD广告位Id替换为：" + SdkConfig.iconUrl);
                }
            } else if (adsInfo.getAdsType().name().equals("FullScreenVideoAd")) {
                if(!TextUtils.isEmpty(SdkConfig.iconTitle)){
                    adsInfo.setAdsId(SdkConfig.iconTitle);
                    FileLogger.error("FullScreenVideoAd广告位Id替换为：" + SdkConfig.iconTitle);
                }
            }
            FusionUtil.getInstance().fusionShowAds(activity, adsInfo);
        } else {
            if (WySDK.sCallBackAdsListener != null) {
                WySDK.sCallBackAdsListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")), adsInfo.getAdsType());
            }
        }
    }

}
