package com.lorlenix.sdk.api;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.BaseApi;
import com.lorlenix.core.RequestBuilder;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitActions;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitApiList;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitBody;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitConfig;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitExtend;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitService;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitUserCenter;
import com.lorlenix.sdk.utils.SharedPrefUtils;

/**
 * Sends the init request, applies its reply (endpoint URLs, config switches, extend settings, the
 * pre-login popup) and reports the result to WyMiddle.sInitCallbackListener. Init goes to the
 * "wyRedirectUrl" address when SdkConfig or the preferences hold one, else to BaseApi's base URL.
 */
public class InitUtil {
    /**
     * Whether the floating ball should be visible; screens that cover it clear the flag.
     */
    public static boolean isShowCenterBall = true;

    private static volatile InitUtil sInstance;

    public static InitUtil getsInstance() {
        if (sInstance == null) {
            synchronized (InitUtil.class) {
                if (sInstance == null) {
                    sInstance = new InitUtil();
                }
            }
        }
        return sInstance;
    }

    public void onCreate(Activity activity) {
        WyMiddle.setInitState(1);
        WyObserver<ResponseBody> observer = new WyObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                String error;
                try {
                    ResultInitBody resultInitBody = getBody(ResultInitBody.class);
                    if (resultInitBody == null) {
                        error = netError("resultInitBody is null");
                    } else if (resultInitBody.getStatus().equals("ok")) {
                        applyInit(resultInitBody);
                        error = null;
                    } else {
                        error = resultInitBody.getErrmsg();
                    }
                } catch (Exception e) {
                    error = netError(String.valueOf(e));
                }
                if (error == null) {
                    WyMiddle.sInitCallbackListener.onSuccess(AppUtils.getStringById(AppUtils.getResourceId("wy_init_success", "string")));
                } else {
                    WyMiddle.sInitCallbackListener.onFail(error);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                WyMiddle.sInitCallbackListener.onFail(netError(String.valueOf(e)));
            }
        };
        String param = RequestBuilder.getInstance().init();
        if (!TextUtils.isEmpty(SdkConfig.wyRedirectUrl) || !TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("wyRedirectUrl"))) {
            BaseApi.getInstance().redirectInit(param, observer);
        } else {
            BaseApi.getInstance().init(param, observer);
        }
    }

    /**
     * Shows the floating ball again when the game comes back, unless a screen still covers it.
     */
    public void initOnResume(Activity activity) {
        if (isShowCenterBall) {
            WyMiddle.showCenterBall();
        }
    }

    /**
     * Hides the floating ball while the game is in the background.
     */
    public void initOnStop() {
        if (!AppUtils.isAppInForeground()) {
            WyMiddle.hideCenterBall();
        }
    }

    private static String netError(String msg) {
        return AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + msg;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Keeps an endpoint URL in the preferences too, so later starts find it before init returns.
     */
    private static String keepUrl(String key, String url) {
        url = orEmpty(url);
        SharedPrefUtils.getInstance().putString(key, url);
        return url;
    }

    private static void applyInit(ResultInitBody body) {
        SdkConfig.refererUrl = orEmpty(body.getServer_version());
        SdkConfig.lastPayUrl = orEmpty(body.getRun_env());
        SdkConfig.lastOrderId = orEmpty(body.getTimestamp());
        SdkConfig.lastOrderResult = orEmpty(body.getProduct_id());

        ResultInitApiList api = body.getApi_list();
        if (api != null) {
            SdkConfig.baseUrlAccountRemove = keepUrl("BaseUrlAccountRemove", api.getAccount_remove());
            SdkConfig.baseUrlAdView = keepUrl("BaseUrlAdView", api.getAdview());
            SdkConfig.baseUrlCoinOrder = keepUrl("BaseUrlCoinOrder", api.getCoin_order());
            SdkConfig.baseUrlCoinOrderCheck = keepUrl("BaseUrlCoinOrderCheck", api.getCoin_order_check());
            SdkConfig.baseUrlCoinOrderExtra = keepUrl("BaseUrlCoinOrderExtra", api.getCoin_order_extra());
            SdkConfig.baseUrlHwReport = keepUrl("BaseUrlHwReport", api.getHw_report());
            SdkConfig.baseUrlIdReport = keepUrl("BaseUrlIdReport", api.getId_report());
            SdkConfig.baseUrlGetLbServiceUrl = keepUrl("BaseUrlGetLbServiceUrl", api.getLebian_kefu_qrcode());
            SdkConfig.baseUrlGetLbVipServiceUrl = keepUrl("BaseUrlGetLbVipServiceUrl", api.getLebian_vip_qrcode());
            SdkConfig.baseUrlLogin = keepUrl("BaseUrlLogin", api.getLogin());
            SdkConfig.baseUrlBoxLogin = keepUrl("BaseUrlBoxLogin", api.getLogin_box());
            SdkConfig.baseUrlGuestLogin = keepUrl("BaseUrlGuestLogin", api.getLogin_guest());
            SdkConfig.baseUrlMobileLogin = keepUrl("BaseUrlMobileLogin", api.getLogin_mobile());
            SdkConfig.baseUrlOneClickLogin = keepUrl("BaseUrlOneClickLogin", api.getLogin_one_click());
            SdkConfig.baseUrlTokenLogin = keepUrl("BaseUrlTokenLogin", api.getLogin_token());
            SdkConfig.baseUrlWxLogin = keepUrl("BaseUrlWxLogin", api.getLogin_weixin());
            SdkConfig.baseUrlBindPhone = keepUrl("BaseUrlBindPhone", api.getMobile());
            SdkConfig.baseUrlCreateOrder = keepUrl("BaseUrlCreateOrder", api.getOrder());
            SdkConfig.baseUrlCheckOrder = keepUrl("BaseUrlCheckOrder", api.getOrder_check());
            SdkConfig.baseUrlOrderExtra = keepUrl("BaseUrlOrderExtra", api.getOrder_extra());
            SdkConfig.baseUrlChangePassword = keepUrl("BaseUrlChangePassword", api.getPassword_change());
            SdkConfig.baseUrlResetPassword = keepUrl("BaseUrlResetPassword", api.getPassword_reset());
            SdkConfig.baseUrlRealName = keepUrl("BaseUrlRealName", api.getReal_name());
            SdkConfig.baseUrlRegister = keepUrl("BaseUrlRegister", api.getRegister());
            SdkConfig.baseUrlSendRoleInfo = keepUrl("BaseUrlSendRoleInfo", api.getRole());
            SdkConfig.baseUrlSmsCode = keepUrl("BaseUrlSmscode", api.getSms_code());
            SdkConfig.baseUrlSubscribe = keepUrl("BaseUrlSubscribe", api.getSubscribe());
            SdkConfig.baseUrlTestReport = keepUrl("BaseUrlTestReport", api.getTest_report());
            SdkConfig.baseUrlVivoReport = keepUrl("BaseUrlVivoReport", api.getVivo_report());
            SdkConfig.baseUrlWxBind = keepUrl("BaseUrlWxBind", api.getWeixin_auth());
        }

        ResultInitConfig config = body.getConfig();
        if (config != null) {
            if (config.getLog_status() != null) {
                SdkConfig.payStatus = config.getLog_status();
            }
            SdkConfig.networkReady = !"0".equals(config.getShow_test_popup());
            SdkConfig.realNameBgUrl = orEmpty(config.getRealname_bg());
            ResultInitService service = config.getService();
            if (service != null) {
                SdkConfig.phoneKey = orEmpty(service.getUrl());
                SdkConfig.nickKey = orEmpty(service.getTel());
                SdkConfig.emailKey = orEmpty(service.getQq());
                if (!TextUtils.isEmpty(service.getPrivacy())) {
                    SdkConfig.privacyUrl = service.getPrivacy();
                }
                if (!TextUtils.isEmpty(service.getAgreement())) {
                    SdkConfig.agreementUrl = service.getAgreement();
                }
            }
            ResultInitUserCenter userCenter = config.getUser_center();
            if (userCenter != null) {
                SdkConfig.oaidValue = orEmpty(userCenter.getUrl());
                SdkConfig.deviceId = orEmpty(userCenter.getType());
                SdkConfig.imei = orEmpty(userCenter.getAdd_token());
                SdkConfig.appVersion = orEmpty(userCenter.getSize_percent());
                SdkConfig.androidId = orEmpty(userCenter.getSize());
            }
            if (config.getCaptcha() != null) {
                SdkConfig.bindStatus = orEmpty(config.getCaptcha().getStatus());
                SdkConfig.cookieValue = orEmpty(config.getCaptcha().getUrl());
            }
        }

        ResultInitExtend extend = body.getExtend();
        if (extend != null) {
            SdkConfig.syncValue = orEmpty(extend.getOaid_secret());
            SdkConfig.bannerLink = orEmpty(extend.getAds_dev_app_id());
            SdkConfig.bannerTitle = orEmpty(extend.getAds_hongbao_app_id());
            SdkConfig.iconUrl = orEmpty(extend.getAds_dev_reward_id());
            SdkConfig.iconTitle = orEmpty(extend.getAds_dev_full_screen_id());
            if (extend.getCsj() != null) {
                SdkConfig.bannerUrl = orEmpty(extend.getCsj().getApp_id());
            }
            if (extend.getShanyan() != null) {
                SdkConfig.lastActionId = orEmpty(extend.getShanyan().getApp_id());
            }
            if (extend.getAliyun() != null) {
                SdkConfig.lastShownTime = orEmpty(extend.getAliyun().getKey());
            }
            if (extend.getMinigame() != null) {
                SdkConfig.gameName = orEmpty(extend.getMinigame().getUrl());
            }
        }
        // One-click login is on when a provider key came with the reply.
        SdkConfig.registered = !TextUtils.isEmpty(SdkConfig.lastActionId) || !TextUtils.isEmpty(SdkConfig.lastShownTime);

        if (body.getActions() != null) {
            for (ResultInitActions action : body.getActions()) {
                // A "popup" action is shown once before the first login (WyMiddle.beforeLogin).
                if ("popup".equals(action.getType()) && action.getPopup() != null) {
                    SdkConfig.firstLaunch = true;
                    SdkConfig.actionsPopup = action.getPopup();
                }
                // An action with a target carries the H5 game (SplUtil): its URL, orientation and notch switch.
                if (!TextUtils.isEmpty(action.getTarget())) {
                    SdkConfig.verifyResult = action.getTarget();
                    SdkConfig.idCard = orEmpty(action.getOrientation());
                    SdkConfig.realName = orEmpty(action.getBangs());
                }
            }
        }
    }
}
