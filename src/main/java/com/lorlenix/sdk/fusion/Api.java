/*
 * Singleton front end that sends the SDK's server calls through BaseApi, with each request built
 * by RequestBuilder and each reply handled in an anonymous WyObserver. The calls are channel and
 * ID reports, oauth-style fusion login, visitor login with check_token and one relogin retry,
 * order creation, customer-service URL lookups, test reports, account removal and real-name
 * reports. A successful login is cached through AppUtils.saveLoginUser and AccountDao.
 * parseLoginActions then turns the server's action list into a string such as
 * "mobile_must&real_name", which is stored in SdkConfig.lastUrlCache and decides whether a
 * bind-phone or real-name screen opens before success is reported. Results reach callers only
 * through static listeners on WySDK and WyMiddle, each null-checked before use, and shared state
 * lives in SdkConfig and FusionUtil fields.
 */
package com.lorlenix.sdk.fusion;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;

import com.lorlenix.io.reactivex.annotations.NonNull;
import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.UserInfoCursor;
import com.lorlenix.core.AccountDao;
import com.lorlenix.core.PasswordEncoder;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.BaseApi;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.RequestBuilder;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthApp;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUser;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.net.result.ResultAccountRemove.ResultAccountRemoveBody;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.sdk.net.result.ResultGetLbServerUrl.ResultGetLbServerUrlBody;
import com.lorlenix.sdk.net.result.ResultLogin.ResulLoginActions;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;
import com.lorlenix.sdk.net.result.ResultRealName.ResultRealNameBody;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance fields; every method works through static collaborators, so the singleton only
 * gives callers one shared entry point.
 */
public class Api {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile Api sInstance = null;

    /**
     * 获取Api单例
     *
     * @return
     */
    public static Api getInstance() {
        // The first unsynchronized check avoids taking the lock once the instance exists; the
        // second check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (sInstance == null) {
            synchronized (Api.class) {
                if (sInstance == null) {
                    sInstance = new Api();
                }
            }
        }
        return sInstance;
    }

    ///////////////////////////////////////
    //vvv融合接口vvv
    ///////////////////////////////////////

    /**
     * 华为渠道来源上报接口
     *
     * @param source 来源
     */
    public void hwReport(String source) {
        // A null or empty source sends nothing and logs nothing, because TextUtils.isEmpty treats
        // null as empty.
        if (!TextUtils.isEmpty(source)) {
            // The observer only writes the outcome to the file log; no listener is told, so the
            // caller gets no result from this report.
            BaseApi.getInstance().sendHwReport(RequestBuilder.getInstance().hwReport(source), new WyObserver<ResponseBody>() {
                // The disposable is not kept, so this request cannot be cancelled from here.
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    // getBody is called without the response argument, after super.onNext has been
                    // given the response, and it returns the reply as the requested class.
                    super.onNext(responseBody);
                    try {
                        ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                        // A null parsed body is logged with the network-error string resource
                        // rather than a report-specific message.
                        if (resultPublicBody != null) {
                            FileLogger.error("华为上报渠道来源：" + resultPublicBody.getStatus());
                            // Only a non-ok status leads to logging errmsg, and only when errmsg
                            // is present; a null status would throw here and end in the catch
                            // below, which just prints the stack trace.
                            if (!resultPublicBody.getStatus().equals("ok")) {
                                if (resultPublicBody.getErrmsg() != null) {
                                    FileLogger.error("华为上报渠道来源error:" + resultPublicBody.getErrmsg());
                                }
                            }
                        } else {
                            FileLogger.error(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }
            });
        }
    }

    /**
     * Sends when either argument is non-empty, unlike hwReport, which needs its single argument;
     * for example, ("", "abc") still sends, with an empty source.
     */
    public void vivoReport(String source, String deviceId) {
        if (!TextUtils.isEmpty(source) || !TextUtils.isEmpty(deviceId)) {
            // Reply handling mirrors hwReport: the status and any error message go only to the
            // file log.
            BaseApi.getInstance().sendVivoReport(RequestBuilder.getInstance().vivoReport(source, deviceId), new WyObserver<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                        if (resultPublicBody != null) {
                            FileLogger.error("vivo上报渠道来源：" + resultPublicBody.getStatus());
                            if (!resultPublicBody.getStatus().equals("ok")) {
                                if (resultPublicBody.getErrmsg() != null) {
                                    FileLogger.error("vivo上报渠道来源error:" + resultPublicBody.getErrmsg());
                                }
                            }
                        } else {
                            FileLogger.error(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }
            });
        }
    }

    /**
     * ID上报接口，结果只记录日志
     *
     * @param cp          联运平台标识
     * @param platformUid 联运平台用户ID
     */
    public void fusionIdReport(String cp, String platformUid) {
        // There is no argument check, so the request goes out even when cp or platformUid is null
        // or empty; the reply is only logged.
        BaseApi.getInstance().sendIdReport(RequestBuilder.getInstance().fusionIdReport(cp, platformUid), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // The same status-then-errmsg logging as the channel reports, under the id
                    // report label.
                    ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                    if (resultPublicBody != null) {
                        FileLogger.error("id report接口：" + resultPublicBody.getStatus());
                        if (!resultPublicBody.getStatus().equals("ok")) {
                            if (resultPublicBody.getErrmsg() != null) {
                                FileLogger.error("id report接口error:" + resultPublicBody.getErrmsg());
                            }
                        }
                    } else {
                        FileLogger.error(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 融合登陆接口
     *
     * @param src 登录方式
     */
    public void fusionLogin(String src, String appId, String oauthId, String openId, ReqLoginOauthUserExtend reqLoginOauthUserExtend) {
        // The oauth payload nests the app part and the user part, including the extend data, under
        // the login source src.
        ReqLoginOauthApp reqLoginOauthApp = new ReqLoginOauthApp(appId);
        ReqLoginOauthUser reqLoginOauthUser = new ReqLoginOauthUser(oauthId, openId, reqLoginOauthUserExtend);
        // In the login request built next, the account fields are passed as empty strings with
        // login type "0", so this oauth payload is the only identity data sent.
        ReqLoginOauth reqLoginOauth = new ReqLoginOauth(reqLoginOauthApp, reqLoginOauthUser, src);
        //融合登录
        BaseApi.getInstance().login(RequestBuilder.getInstance().login("", "", "", "", "0", "", "", "", "", "", reqLoginOauth), "0", new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        // Only status "ok" continues; any other status sends errmsg to the fusion
                        // login listener's onFail and writes it to the file log in full.
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // Built before the caching steps so that the same uid/token pair
                                // can be handed to the register listener below.
                                WyUserInfo userInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                //保存登录用户账号密码，进行缓存
                                AppUtils.saveLoginUser(resultLoginBody, null);
                                // Records the account with the visitor login-type string, the same
                                // string visitorLogin compares against, with the password encoded
                                // by PasswordEncoder and an empty last field.
                                AccountDao.insertOrUpdateAccount(
                                        resultLoginBody.getUser().getId(),
                                        resultLoginBody.getUser().getName(),
                                        PasswordEncoder.encode(resultLoginBody.getUser().getPassword()),
                                        resultLoginBody.getUser().getToken(),
                                        AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_visitor", "string")),
                                        ""
                                );

                                // Keeps the reply's oauth user in FusionUtil; if either level is
                                // missing, the previous value stays.
                                if (resultLoginBody.getUser().getOauth() != null && resultLoginBody.getUser().getOauth().getUser() != null) {
                                    FusionUtil.getInstance().resultLoginUserOauthUser = resultLoginBody.getUser().getOauth().getUser();
                                }

                                // Created "1" marks a new account. The FusionUtil register report
                                // also needs report "1", while the register listener fires for
                                // every created account regardless of report.
                                if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
                                    if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                                        FusionUtil.getInstance().fusionRegister(src, resultLoginBody.getUser().getId());
                                    }

                                    //注册回调
                                    if (WySDK.sRegisterAccountListener != null) {
                                        WySDK.sRegisterAccountListener.onRegister(userInfo);
                                    }
                                }

                                // When the flag is "1", the FusionUtil microgame action runs with
                                // an empty argument; this happens before resultFusionLogin, so
                                // before the login listener hears of success.
                                if (resultLoginBody.getUser().getMicrogame_app_login() != null && resultLoginBody.getUser().getMicrogame_app_login().equals("1")) {
                                    FusionUtil.getInstance().fusionMicrogameAppLoginAction("");
                                }

                                //登录成功
                                resultFusionLogin(resultLoginBody);

                            } else {
                                // A reply with status ok but no user is reported as a login
                                // failure, with a fixed suffix naming the cause.
                                if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                                    WySDK.sCallBackListenerFusionSdkLogin.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                }
                            }
                        } else {
                            if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                                WySDK.sCallBackListenerFusionSdkLogin.onFail(resultLoginBody.getErrmsg());
                            }
                            FileLogger.errorLong(resultLoginBody.getErrmsg());
                        }
                    } else {
                        if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                            WySDK.sCallBackListenerFusionSdkLogin.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the reply, including from the caching or
                    // FusionUtil calls above, becomes an onFail with the exception text; by then
                    // some of the success data may already have been saved.
                    e.printStackTrace();
                    if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                        WySDK.sCallBackListenerFusionSdkLogin.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Transport failures go to the same fusion login listener, but prefixed with the
                // network-error string instead of the login-fail string.
                super.onError(e);
                e.printStackTrace();
                if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                    WySDK.sCallBackListenerFusionSdkLogin.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                }
            }

        });
    }

    /**
     * Creates a server order for a channel payment; on success the pay listener receives the
     * server's order id, and the returned sign is kept in FusionUtil.fusionSign.
     */
    public void fusionPay(String cpOrderNo, WyPayInfo wyPayInfo, ReqCreateOrderExtend reqCreateOrderExtend) {
        BaseApi.getInstance().createOrder(RequestBuilder.getInstance().createOrderWithExtend(cpOrderNo, wyPayInfo, reqCreateOrderExtend), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultCreateOrderBody resultCreateOrderBody = getBody(ResultCreateOrderBody.class);
                    if (resultCreateOrderBody != null) {
                        // A non-ok status goes to the else branch below, which logs errmsg and
                        // passes it to the pay listener.
                        if (resultCreateOrderBody.getStatus().equals("ok")) {
                            if (resultCreateOrderBody.getOrder() != null) {
                                // The sign is stored before the id check, so it is saved even when
                                // the id is null.
                                if (resultCreateOrderBody.getOrder().getSign() != null) {
                                    FusionUtil.getInstance().fusionSign = resultCreateOrderBody.getOrder().getSign();
                                }
                                // When the order has no id, this path makes no listener call at
                                // all.
                                if (resultCreateOrderBody.getOrder().getId() != null) {
                                    String wyCreateOrderId = resultCreateOrderBody.getOrder().getId();

                                    if (WySDK.sCallBackListenerFusionPay != null) {
                                        WySDK.sCallBackListenerFusionPay.onSuccess(wyCreateOrderId);
                                    }
                                }
                            } else {
                                // An ok reply without an order object is reported as a pay
                                // failure, with a suffix naming the missing order.
                                if (WySDK.sCallBackListenerFusionPay != null) {
                                    WySDK.sCallBackListenerFusionPay.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_fail", "string")) + ",msg:resultCreateOrderBody.getOrder() is null");
                                }
                            }
                        } else {
                            // For a non-ok status, errmsg is written to the file log first and
                            // then passed to the pay listener.
                            FileLogger.errorLong(resultCreateOrderBody.getErrmsg());
                            if (WySDK.sCallBackListenerFusionPay != null) {
                                WySDK.sCallBackListenerFusionPay.onFail(resultCreateOrderBody.getErrmsg());
                            }
                        }
                    } else {
                        if (WySDK.sCallBackListenerFusionPay != null) {
                            WySDK.sCallBackListenerFusionPay.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_fail", "string")) + ",msg:resultCreateOrderBody is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions while reading the reply reach the pay listener as the pay-fail
                    // string plus the exception text.
                    if (WySDK.sCallBackListenerFusionPay != null) {
                        WySDK.sCallBackListenerFusionPay.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Network failures reach the pay listener as the network-error string plus the
                // exception text.
                if (WySDK.sCallBackListenerFusionPay != null) {
                    WySDK.sCallBackListenerFusionPay.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                }
            }
        });
    }

    /**
     * Final step of a fusion login. It parses the actions and stores the joined action string and
     * the subscribe flag in SdkConfig, then either reports success to the fusion login listener or
     * opens one follow-up screen.
     */
    private void resultFusionLogin(final ResultLoginBody resultLoginBody) {
        LoginActionResult loginActionResult = parseLoginActions(resultLoginBody.getActions());
        String actions = loginActionResult.actionType;
        // These two SdkConfig writes happen before any branch, so they are set whether or not a
        // screen opens.
        SdkConfig.lastUrlCache = actions;
        SdkConfig.realNameRequired = loginActionResult.isSubscribeConnect;

        WyUserInfo userInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
        // Success is reported at once when FusionUtil.isShowBindMobileOrRealName is false or no
        // action came back. With the flag set and actions "mobile&real_name", only the bind-phone
        // screen opens, because mobile is checked first.
        if (!FusionUtil.getInstance().isShowBindMobileOrRealName || TextUtils.isEmpty(actions)) {
            //登录回调
            if (null != WySDK.sCallBackListenerFusionSdkLogin) {
                WySDK.sCallBackListenerFusionSdkLogin.onSuccess(userInfo);
            }
        } else {
            // Matching uses contains, so both "mobile" and "mobile_must" take this branch; on this
            // branch and the real-name branch, the success listener is not called from this
            // method.
            if (actions.contains("mobile")) {
                WyMiddle.showAskBindPhoneFragment(true);
            } else if (actions.contains("real_name")) {
                WyMiddle.showRealNameFragment(true);
            } else {
                if (null != WySDK.sCallBackListenerFusionSdkLogin) {
                    WySDK.sCallBackListenerFusionSdkLogin.onSuccess(userInfo);
                }
            }
        }
    }

    /**
     * Fetches a customer-service URL and opens it with AppUtils.openWebUrl. The request goes out
     * only when SdkConfig.pwdStorageKey and SdkConfig.userIdKey are both non-empty; otherwise the
     * service listener gets the please-login-first message.
     */
    public void getLbServerUrl(final Activity activity) {
        if (!TextUtils.isEmpty(SdkConfig.pwdStorageKey)
                && !TextUtils.isEmpty(SdkConfig.userIdKey)) {
            BaseApi.getInstance().fusionGetLbServerUrl(RequestBuilder.getInstance().getLbServerUrl(), new WyObserver<ResponseBody>("") {

                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        ResultGetLbServerUrlBody resultGetLbServerUrlBody = getBody(ResultGetLbServerUrlBody.class);
                        if (resultGetLbServerUrlBody != null) {
                            if (resultGetLbServerUrlBody.getStatus().equals("ok")) {
                                // On ok the URL is opened and no listener call is made; the
                                // service listener hears only about failures.
                                AppUtils.openWebUrl(resultGetLbServerUrlBody.getUrl());
                            } else {
                                // A non-ok status sends errmsg to the listener with a fixed prefix
                                // and also writes it to the file log.
                                if (WySDK.sCallBackListenerLbService != null) {
                                    WySDK.sCallBackListenerLbService.onFail("乐变获取客服跳转地址接口异常:" + resultGetLbServerUrlBody.getErrmsg());
                                }
                                FileLogger.error(resultGetLbServerUrlBody.getErrmsg());
                            }
                        } else {
                            if (WySDK.sCallBackListenerLbService != null) {
                                WySDK.sCallBackListenerLbService.onFail("乐变获取客服跳转地址接口异常:resultGetLbServerUrlBody is null");
                            }
                            FileLogger.error("乐变获取客服跳转地址接口异常:resultGetLbServerUrlBody is null");
                        }
                    } catch (Exception e) {
                        // Failures while parsing the reply or opening the URL both land here; they
                        // are sent to the listener with the exception text and also logged.
                        if (WySDK.sCallBackListenerLbService != null) {
                            WySDK.sCallBackListenerLbService.onFail("乐变获取客服跳转地址接口异常:" + e);
                        }
                        FileLogger.error("乐变获取客服跳转地址接口异常:" + e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // Transport errors are reported to the listener and the file log with the same
                    // network-error text.
                    if (WySDK.sCallBackListenerLbService != null) {
                        WySDK.sCallBackListenerLbService.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                    }
                    FileLogger.error(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                }
            });
        } else {
            if (WySDK.sCallBackListenerLbService != null) {
                WySDK.sCallBackListenerLbService.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")) + ",msg:uid or token is null");
            }
            FileLogger.error(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")) + ",msg:uid or token is null");
        }
    }

    /**
     * Same flow as getLbServerUrl, but the request comes from getLbServerUrlBackup, is sent
     * through fusionGetLbVipServerUrl, and failures go to the VIP service listener.
     */
    public void getLbVipServerUrl(final Activity activity) {
        if (!TextUtils.isEmpty(SdkConfig.pwdStorageKey)
                && !TextUtils.isEmpty(SdkConfig.userIdKey)) {
            BaseApi.getInstance().fusionGetLbVipServerUrl(RequestBuilder.getInstance().getLbServerUrlBackup(), new WyObserver<ResponseBody>("") {

                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        ResultGetLbServerUrlBody resultGetLbServerUrlBody = getBody(ResultGetLbServerUrlBody.class);
                        if (resultGetLbServerUrlBody != null) {
                            if (resultGetLbServerUrlBody.getStatus().equals("ok")) {
                                // Success again opens the returned URL directly, with no listener
                                // call.
                                AppUtils.openWebUrl(resultGetLbServerUrlBody.getUrl());
                            } else {
                                if (WySDK.sCallBackListenerLbVipService != null) {
                                    WySDK.sCallBackListenerLbVipService.onFail("乐变获取VIP客服跳转地址接口异常:" + resultGetLbServerUrlBody.getErrmsg());
                                }
                                FileLogger.error(resultGetLbServerUrlBody.getErrmsg());
                            }
                        } else {
                            if (WySDK.sCallBackListenerLbVipService != null) {
                                WySDK.sCallBackListenerLbVipService.onFail("乐变获取VIP客服跳转地址接口异常:resultGetLbServerUrlBody is null");
                            }
                            FileLogger.error("乐变获取VIP客服跳转地址接口异常:resultGetLbServerUrlBody is null");
                        }
                    } catch (Exception e) {
                        if (WySDK.sCallBackListenerLbVipService != null) {
                            WySDK.sCallBackListenerLbVipService.onFail("乐变获取VIP客服跳转地址接口异常:" + e);
                        }
                        FileLogger.error("乐变获取VIP客服跳转地址接口异常:" + e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    if (WySDK.sCallBackListenerLbVipService != null) {
                        WySDK.sCallBackListenerLbVipService.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                    }
                    FileLogger.error(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                }
            });
        } else {
            // Without both SdkConfig values, nothing is sent; the VIP listener and the file log
            // get the please-login-first message.
            if (WySDK.sCallBackListenerLbVipService != null) {
                WySDK.sCallBackListenerLbVipService.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")) + ",msg:uid or token is null");
            }
            FileLogger.error(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")) + ",msg:uid or token is null");
        }
    }

    ///////////////////////////////////////
    //^^^融合接口^^^
    ///////////////////////////////////////

    /**
     * 上报描点
     *
     * @param testReportType
     * @param testReportExtends
     */
    public void testReport(String testReportType, String testReportExtends) {
        // Sends only when SdkConfig.wechatSecret is non-empty or a BaseUrlTestReport value is
        // stored in shared preferences; with neither, the call does nothing.
        if (!TextUtils.isEmpty(SdkConfig.wechatSecret)
                || !TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("BaseUrlTestReport"))) {
            //有需要上报的
            BaseApi.getInstance().sendTestReport(RequestBuilder.getInstance().testReport(testReportType, testReportExtends), new WyObserver<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                        // Only a missing body leaves a trace in the file log; a reply with a body
                        // ends with no log entry and no callback.
                        if (resultPublicBody != null) {
                            resultPublicBody.getStatus().equals("ok");
                        } else {
                            FileLogger.error(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }
            });
        }
    }

    /**
     * Public alias that forwards its arguments unchanged to testReport.
     */
    public void testReportApi(String testReportType, String testReportExtends) {
        testReport(testReportType, testReportExtends);
    }

    /**
     * 注销账号
     * 注销成功后关闭悬浮球，删除数据库中返回uid的账号信息，并走退出流程。
     */
    public void accountRemove(final Activity activity) {
        // Runs only when SdkConfig.qqAppId is non-empty or a BaseUrlAccountRemove value is in
        // shared preferences; with neither, nothing happens and no message is shown.
        if (!TextUtils.isEmpty(SdkConfig.qqAppId)
                || !TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("BaseUrlAccountRemove"))) {
            //开始注销
            BaseApi.getInstance().sendAccountRemove(RequestBuilder.getInstance().removeAccount(), new WyObserver<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);

                    try {
                        ResultAccountRemoveBody resultAccountRemoveBody = getBody(ResultAccountRemoveBody.class);
                        String msg;
                        if (resultAccountRemoveBody != null) {
                            // On ok the steps run in this order: toast, remove the floating
                            // CenterMagnetView, delete the local row for the returned uid, log out
                            // through WySDK, tell the switch-account listener, and start
                            // switchAccount when SdkConfig.guideShown is set.
                            if (resultAccountRemoveBody.getStatus().equals("ok")) {
                                ToastUtils.show("账号注销成功！");
                                CenterMagnetView.remove();
                                // An empty returned uid skips the local delete, but logout and the
                                // listener call still run.
                                if (!TextUtils.isEmpty(resultAccountRemoveBody.getUid())) {
                                    deleteAccount(resultAccountRemoveBody.getUid());
                                }
                                WySDK.logout(activity);
                                if (null != WySDK.sSwitchAccountListener) {
                                    WySDK.sSwitchAccountListener.onLogout();
                                }
                                if (SdkConfig.guideShown) {
                                    WySDK.switchAccount();
                                }
                                // The return skips the shared toast below, which only carries
                                // failure messages.
                                return;
                            } else {
                                // A non-ok status is shown to the user with the server's errmsg
                                // appended.
                                msg = "账号注销失败,msg:" + resultAccountRemoveBody.getErrmsg();
                            }
                        } else {
                            // A null body is shown to the user as the network-error string.
                            msg = AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string"));
                        }
                        ToastUtils.show(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Transport errors are left to the base observer; no toast or listener call is
                    // made here.
                    super.onError(e);
                }

            });
        }
    }

    /**
     * 删除本地数据库 UID 相关的信息
     *
     * @param uid
     */
    private void deleteAccount(String uid) {
        // The uid goes in as a bound argument for the "uid = ?" placeholder rather than being
        // joined into the selection text.
        String selection = "uid = ?";
        String[] selectionArgs = {uid};
        AccountDao.deleteAccount(selection, selectionArgs);
    }

    /**
     * 登录成功处理
     *
     * @param logType
     * @param reportExt1
     */
    public void loginSuccess(Activity activity, ResultLoginBody resultLoginBody, boolean isApiLogin, String logType, String reportExt1) {
        //保存缓存
        AppUtils.saveLoginUser(resultLoginBody, null);

        //保存token
        AccountDao.updateToken(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());

        // Used for existing accounts. It only refreshes the stored token, unlike registerSuccess,
        // which inserts or updates the whole account, and then passes logType and reportExt1 on to
        // resultCpLogin.
        resultCpLogin(activity, resultLoginBody, isApiLogin, logType, reportExt1);
    }

    /**
     * 注册
     *
     * @param resultLoginBody
     * @param loginType
     */
    private void registerSuccess(Activity activity, ResultLoginBody resultLoginBody, String loginType, boolean isApiLogin, String src, String nickName, String headImgUrl) {
        //返回的数据中“created“与”report“的值都为”1“时，上报注册接口
        if (resultLoginBody.getUser() != null
                && resultLoginBody.getUser().getCreated() != null
                && resultLoginBody.getUser().getCreated().equals("1")
        ) {
            // The register report needs created and report both "1"; loginType, for example
            // "visitor" from visitorLoginApi, is passed as the source.
            if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                FusionUtil.getInstance().fusionRegister(loginType, resultLoginBody.getUser().getId());
            }
        }

        //更新缓存
        AppUtils.saveLoginUser(resultLoginBody, null);

        //保存账号，游客登录
        String visitor = AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_visitor", "string"));
        // getUser() must be non-null here; visitorLoginApi only calls this method after checking
        // it. The account is stored with the visitor login-type string and headImgUrl as the last
        // field.
        AccountDao.insertOrUpdateAccount(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), PasswordEncoder.encode(resultLoginBody.getUser().getPassword()), resultLoginBody.getUser().getToken(), visitor, headImgUrl);

        // src and nickName fill the logType and reportExt1 slots of resultCpLogin.
        resultCpLogin(activity, resultLoginBody, isApiLogin, src, nickName);
    }

    /**
     * 处理登录后的动作，并回调登录结果
     *
     * @param resultLoginBody
     */
    private void resultCpLogin(Activity activity, ResultLoginBody resultLoginBody, boolean isApiLogin, String logType, String reportExt1) {
        // Same action parsing and SdkConfig writes as resultFusionLogin, but the outcome goes to
        // WyMiddle.sLoginCallbackListener, and the WyUserInfo also carries the action string.
        LoginActionResult loginActionResult = parseLoginActions(resultLoginBody.getActions());
        String actions = loginActionResult.actionType;
        SdkConfig.lastUrlCache = actions;
        SdkConfig.realNameRequired = loginActionResult.isSubscribeConnect;

        // A null user is reported as a login failure without a detail suffix; the SdkConfig writes
        // above have already happened.
        if (resultLoginBody.getUser() != null) {
            WyUserInfo userInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken(), actions);

            //非api登录时，先处理绑定手机与实名认证
            if (!isApiLogin) {
                // For a non-API login, a non-empty action string opens at most one screen:
                // bind-phone if it contains mobile, otherwise real-name; the success listener is
                // not called on those two paths.
                if (!TextUtils.isEmpty(actions)) {
                    if (actions.contains("mobile")) {
                        WyMiddle.showAskBindPhoneFragment(true);
                    } else if (actions.contains("real_name")) {
                        WyMiddle.showRealNameFragment(true);
                    } else {
                        if (null != WyMiddle.sLoginCallbackListener) {
                            WyMiddle.sLoginCallbackListener.onSuccess(userInfo);
                        }
                    }
                } else {
                    if (null != WyMiddle.sLoginCallbackListener) {
                        WyMiddle.sLoginCallbackListener.onSuccess(userInfo);
                    }
                }
            } else {
                // API logins skip the screens and report success at once, even when actions are
                // pending; the caller gets the actions inside WyUserInfo.
                if (null != WyMiddle.sLoginCallbackListener) {
                    WyMiddle.sLoginCallbackListener.onSuccess(userInfo);
                }
            }
        } else {
            if (WyMiddle.sLoginCallbackListener != null) {
                // The login-fail string is sent without a suffix, so the listener cannot tell this
                // case from other failures by text alone.
                WyMiddle.sLoginCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")));
            }
        }
    }

    /**
     * 解析登录后需要的动作，用&拼接
     *
     * @param resultLoginActions
     * @return
     */
    public static LoginActionResult parseLoginActions(List<ResulLoginActions> resultLoginActions) {
        // The result starts with empty strings and false, so a null or empty list gives actionType
        // "" and no subscribe flag.
        LoginActionResult loginActionResult = new LoginActionResult();
        if (resultLoginActions == null || resultLoginActions.isEmpty()) {
            return loginActionResult;
        }

        for (ResulLoginActions action : resultLoginActions) {
            // Null entries are skipped instead of failing the whole parse.
            if (action == null) {
                continue;
            }

            String type = action.getType();
            String force = action.getForce();
            // The three type checks are independent, and a repeated type overwrites the earlier
            // result, so the last mobile entry decides between mobile and mobile_must.
            if ("subscribe".equals(type)) {
                loginActionResult.isSubscribeConnect = true;
            }
            if ("mobile".equals(type)) {
                loginActionResult.mobileType = "mobile";
                // Only force "1" marks the action as required; any other value, including null,
                // keeps the plain type name.
                if ("1".equals(force)) { //1强制
                    loginActionResult.mobileType = "mobile_must";
                }
            }
            // Real-name follows the same rule: "real_name", or "real_name_must" when force is "1".
            if ("real_name".equals(type)) {
                loginActionResult.realName = "real_name";
                if ("1".equals(force)) {
                    loginActionResult.realName = "real_name_must";
                }
            }
        }

        // Joins in a fixed order, mobile first. Mobile with force "1" plus real_name without force
        // gives "mobile_must&real_name"; real_name alone gives "real_name" with no leading &.
        StringBuilder typeBuilder = new StringBuilder();
        //如果都要绑定，中间加&拼接
        if (!TextUtils.isEmpty(loginActionResult.mobileType)) {
            typeBuilder.append(loginActionResult.mobileType);
        }
        if (!TextUtils.isEmpty(loginActionResult.realName)) {
            if (typeBuilder.length() > 0) {
                typeBuilder.append("&");
            }
            typeBuilder.append(loginActionResult.realName);
        }
        // actionType can only contain the mobile and real-name parts; subscribe appears only as
        // the boolean flag.
        loginActionResult.actionType = typeBuilder.toString();
        return loginActionResult;
    }

    /**
     * 游客登录
     *
     * @param activity
     * @param isApiLogin
     */
    public void visitorLogin(Activity activity, boolean isApiLogin) {
        //先判断是否为第一次
        if (!isFirstLogin()) {
            //不是第一次登录，拉出所有账号判断有没有游客登录
            //判断有没有游客登录账号，如果有游客登录则走check_token
            UserInfo visitorLoginUser = null;
            // Scans every stored account; the last one whose login type equals the visitor string
            // wins, because later matches overwrite earlier ones.
            List<UserInfo> userInfoList = getLoginAccountList();
            if (userInfoList != null && userInfoList.size() > 0) {
                for (UserInfo userInfo : userInfoList) {
                    if (userInfo.getLoginType().equals(AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_visitor", "string")))) {
                        visitorLoginUser = userInfo;
                    }
                }
            }

            // A visitor account found in the loop is resumed with the check_token login type from
            // resources.
            if (visitorLoginUser != null && visitorLoginUser.getLoginType().equals(AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_visitor", "string")))) {
                visitorLoginApi(activity, isApiLogin, visitorLoginUser, AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_check_token", "string")));
                // The return stops the fall-through to the new-visitor request below, which runs
                // with no stored user and login type "0" when there are no accounts or none of
                // them is a visitor.
                return;
            }
        }
        //如果不是游客登录账号，则走注册
        visitorLoginApi(activity, isApiLogin, null, "0");
    }

    /**
     * 游客登录接口
     *
     * @param userInfo
     */
    private void visitorLoginApi(final Activity activity, final boolean isApiLogin, final UserInfo userInfo, final String loginType) {
        // Empty defaults are sent when no stored user is given, which is the new-visitor case.
        String uid = "";
        String token = "";
        String pwd = "";
        String account = "";
        // With a stored user, its uid, token, account and password are sent, and it is cached as
        // the current login before the request goes out.
        if (userInfo != null) {
            uid = userInfo.getUid();
            token = userInfo.getToken();
            account = userInfo.getAccount();
            pwd = userInfo.getPwd();
            //缓存本地的userinfo
            AppUtils.saveLoginUser(null, userInfo);
        }
        // loginType is passed both into the request and to BaseApi.login, so the same value
        // reaches both.
        BaseApi.getInstance().login(RequestBuilder.getInstance().login(uid, token, account, pwd, loginType, "", "", "", "", "", null), loginType, new WyObserver<ResponseBody>("") {

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // The stored user decides the path: an existing visitor gets its
                                // uid and token updated in place and goes through loginSuccess,
                                // while a new visitor goes through registerSuccess with "visitor"
                                // as the type.
                                if (userInfo != null) {
                                    userInfo.setUid(resultLoginBody.getUser().getId());
                                    userInfo.setToken(resultLoginBody.getUser().getToken());
                                    loginSuccess(activity, resultLoginBody, isApiLogin, "", "");
                                } else {
                                    registerSuccess(activity, resultLoginBody, "visitor", isApiLogin, "", "", "");
                                }
                            } else {
                                if (WyMiddle.sLoginCallbackListener != null) {
                                    WyMiddle.sLoginCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                }
                            }
                        } else if (resultLoginBody.getStatus().equals("relogin")) {
                            // Status relogin retries once with the wy_login_type_wk_account login
                            // type, but only when a stored user exists to supply credentials.
                            String weikongLoginType = AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_wk_account", "string"));
                            if (userInfo != null) {
                                reLogin(activity, userInfo, weikongLoginType);
                            } else {
                                // A relogin for a new visitor cannot be retried, so it fails with
                                // accountInfo is null and the errmsg is logged.
                                if (WyMiddle.sLoginCallbackListener != null) {
                                    WyMiddle.sLoginCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:accountInfo is null");
                                }
                                FileLogger.errorLong(resultLoginBody.getErrmsg());
                            }

                        } else {
                            // Any other status sends errmsg straight to the login listener and the
                            // file log.
                            if (WyMiddle.sLoginCallbackListener != null) {
                                WyMiddle.sLoginCallbackListener.onFail(resultLoginBody.getErrmsg());
                            }
                            FileLogger.errorLong(resultLoginBody.getErrmsg());
                        }
                    } else {
                        if (WyMiddle.sLoginCallbackListener != null) {
                            WyMiddle.sLoginCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // Exceptions while handling the reply become a login failure with the
                    // exception text.
                    if (WyMiddle.sLoginCallbackListener != null) {
                        WyMiddle.sLoginCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable t) {
                super.onError(t);
                t.printStackTrace();

                // Transport errors are reported with the network-error string and the throwable's
                // text.
                if (WyMiddle.sLoginCallbackListener != null) {
                    WyMiddle.sLoginCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + t);
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 重新登录
     *
     * @param reLoginLoginName
     */
    private void reLogin(final Activity activity, final UserInfo userInfo, String reLoginLoginName) {
        // Credentials come from the stored user, which must be non-null; visitorLoginApi checks
        // this before calling.
        final String uid = userInfo.getUid();
        final String token = userInfo.getToken();
        final String account = userInfo.getAccount();
        final String pwd = userInfo.getPwd();
        // Only one retry: this observer has no relogin branch, so any non-ok status, relogin
        // included, is reported as a failure.
        BaseApi.getInstance().login(RequestBuilder.getInstance().login(uid, token, account, pwd, reLoginLoginName, "", "", "", "", "", null), reLoginLoginName, new WyObserver<ResponseBody>("") {

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                userInfo.setUid(resultLoginBody.getUser().getId());
                                userInfo.setToken(resultLoginBody.getUser().getToken());
                                // The phone on the local UserInfo is cleared once the retry
                                // succeeds.
                                userInfo.setPhone("");
                                // isApiLogin is fixed to false here, so a bind-phone or real-name
                                // screen may open even if the first call was an API login.
                                loginSuccess(activity, resultLoginBody, false, "", "");
                            } else {
                                if (WyMiddle.sLoginCallbackListener != null) {
                                    WyMiddle.sLoginCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                }
                            }
                        } else {
                            if (WyMiddle.sLoginCallbackListener != null) {
                                WyMiddle.sLoginCallbackListener.onFail(resultLoginBody.getErrmsg());
                            }
                            FileLogger.errorLong(resultLoginBody.getErrmsg());
                        }
                    } else {
                        if (WyMiddle.sLoginCallbackListener != null) {
                            WyMiddle.sLoginCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (WyMiddle.sLoginCallbackListener != null) {
                        WyMiddle.sLoginCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable t) {
                super.onError(t);
                t.printStackTrace();
                if (WyMiddle.sLoginCallbackListener != null) {
                    WyMiddle.sLoginCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + t);
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 本地是否还没有任何登录过的账号
     *
     * @return
     */
    private boolean isFirstLogin() {
        // Counts stored accounts, and zero rows means a first login; the cursor is closed before
        // the count is used.
        Cursor cursor = AccountDao.queryAccounts();
        int count = cursor.getCount();
        cursor.close();
        return count <= 0;
    }

    /**
     * Reads every stored account into a new list in cursor order; an empty table gives an empty
     * list, not null.
     */
    public List<UserInfo> getLoginAccountList() {
        Cursor cursor = AccountDao.queryAccounts();
        List<UserInfo> userInfoList = new ArrayList<>();
        UserInfoCursor userInfoCursor = new UserInfoCursor(cursor);
        try {
            // Each row is converted by the wrapper's toUserInfo; the loop relies on isAfterLast to
            // end.
            for (userInfoCursor.moveToFirst(); !userInfoCursor.isAfterLast(); userInfoCursor.moveToNext()) {
                userInfoList.add(userInfoCursor.toUserInfo());
            }
        } finally {
            // The finally block closes the wrapper even if a row conversion throws.
            userInfoCursor.close();
        }
        return userInfoList;
    }

    /**
     * 登录后的动作处理
     *
     * @param userInfo
     * @param resultLoginBody
     */
    public void handleLoginAction(UserInfo userInfo, ResultLoginBody resultLoginBody, LoginActionCallBack callBack) {
        //缓存
        AppUtils.saveLoginUser(resultLoginBody, null);

        String actions = "";
        // Same parsing and SdkConfig writes as the other login paths; the reply is first cached
        // through AppUtils.saveLoginUser.
        LoginActionResult loginActionResult = parseLoginActions(resultLoginBody.getActions());
        actions = loginActionResult.actionType;
        SdkConfig.lastUrlCache = actions;
        SdkConfig.realNameRequired = loginActionResult.isSubscribeConnect;

        //立即回调登录成功
        if (WyMiddle.mIsCallBackImmediately) {
            // The immediate callback needs both a listener and a non-null userInfo, and uses the
            // passed UserInfo rather than the reply; otherwise it is skipped silently.
            if (WyMiddle.sLoginCallbackListener != null && userInfo != null) {
                WyUserInfo wyUserInfo = new WyUserInfo(userInfo.getUid(), userInfo.getToken());
                WyMiddle.sLoginCallbackListener.onSuccess(wyUserInfo);
            }
        }
        // callBack must be non-null. Exactly one of its methods runs on every path: bind-account
        // when the actions contain mobile, otherwise real-name when they contain real_name, and
        // otherwise finishLogin.
        if (!TextUtils.isEmpty(actions)) {
            if (actions.contains("mobile")) {
                callBack.showAskBindAccount(userInfo, actions);
            } else if (actions.contains("real_name")) {
                callBack.showRealName(userInfo, actions);
            } else {
                //没有以上两项
                callBack.finishLogin();
            }
        } else {
            //没有以上两项
            callBack.finishLogin();
        }
    }

    /**
     * Lets the caller of handleLoginAction supply the follow-up screens; each handleLoginAction
     * call invokes exactly one of these methods.
     */
    public interface LoginActionCallBack {
        /**
         * realnameType receives the whole action string, which on this path is "real_name" or
         * "real_name_must", because any mobile entry picks showAskBindAccount instead.
         */
        void showRealName(UserInfo userInfo, String realnameType);

        /**
         * @param userInfo
         * @param accountType
         */
        void showAskBindAccount(UserInfo userInfo, String accountType);

        /**
         * 登录结束，没有任何动作和方式
         */
        void finishLogin();
    }

    /**
     * 上报实名认证信息
     *
     * @param userName
     * @param userIdCard
     */
    public void reportRealNameInfo(String userName, String userIdCard) {
        // Requires SdkConfig.pwdStorageKey and SdkConfig.tokenKey to be non-empty; they fill the
        // first and fourth UserInfo constructor slots, with the other fields empty and 0L.
        if (!TextUtils.isEmpty(SdkConfig.pwdStorageKey) && !TextUtils.isEmpty(SdkConfig.tokenKey)) {
            UserInfo userInfo = new UserInfo(SdkConfig.pwdStorageKey, "", "", SdkConfig.tokenKey, "", "", 0L);
            //上报实名认证
            BaseApi.getInstance().realName(RequestBuilder.getInstance().realName(userIdCard, userName, userInfo), new WyObserver<ResponseBody>("") {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        ResultRealNameBody resultRealNameBody = getBody(ResultRealNameBody.class);
                        if (resultRealNameBody != null) {
                            // Success reports the fixed string "ok" to the no-UI real-name
                            // listener; a non-ok status sends errmsg and logs it.
                            if (resultRealNameBody.getStatus().equals("ok")) {

                                if (WySDK.sCallBackListenerRealNameNoUI != null) {
                                    WySDK.sCallBackListenerRealNameNoUI.onSuccess("ok");
                                }
                            } else {
                                if (WySDK.sCallBackListenerRealNameNoUI != null) {
                                    WySDK.sCallBackListenerRealNameNoUI.onFail(resultRealNameBody.getErrmsg());
                                }
                                FileLogger.error(resultRealNameBody.getErrmsg());
                            }
                        } else {
                            // A null body is reported with the real-name-fail string and a suffix
                            // naming the cause, while the log line omits the suffix.
                            if (WySDK.sCallBackListenerRealNameNoUI != null) {
                                WySDK.sCallBackListenerRealNameNoUI.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_real_name_fail", "string")) + ",msg:resultRealNameBody is null");
                            }
                            FileLogger.error(AppUtils.getStringById(AppUtils.getResourceId("wy_real_name_fail", "string")));
                        }
                    } catch (Exception e) {
                        // Exceptions while reading the reply reach the listener and the log with
                        // the exception text.
                        if (WySDK.sCallBackListenerRealNameNoUI != null) {
                            WySDK.sCallBackListenerRealNameNoUI.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_real_name_fail", "string")) + ",msg:" + e);
                        }
                        FileLogger.error(AppUtils.getStringById(AppUtils.getResourceId("wy_real_name_fail", "string")) + ",msg:" + e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);

                    // Transport failures reach the listener and the log as the network-error
                    // string plus the exception text.
                    if (WySDK.sCallBackListenerRealNameNoUI != null) {
                        WySDK.sCallBackListenerRealNameNoUI.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                    }
                    FileLogger.error(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                }
            });
        } else {
            // Without those values, the listener gets the please-login-first message without the
            // suffix that the log line adds.
            if (WySDK.sCallBackListenerRealNameNoUI != null) {
                WySDK.sCallBackListenerRealNameNoUI.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")));
            }
            FileLogger.error(AppUtils.getStringById(AppUtils.getResourceId("wy_please_login_first", "string")) + ",msg:uid or token is null");
        }
    }

    /**
     * 登录后需要的动作解析结果
     */
    public static class LoginActionResult {
        /**
         * 需要的动作，用&拼接
         */
        public String actionType = "";
        /**
         * Set when any action has type subscribe; every login path copies it into
         * SdkConfig.realNameRequired.
         */
        public boolean isSubscribeConnect = false;

        /**
         * Empty, "mobile", or "mobile_must" when the action's force is "1".
         */
        public String mobileType = ""; //手机绑定
        /**
         * Empty, "real_name", or "real_name_must" when the action's force is "1".
         */
        public String realName = ""; //实名认证
    }

}
