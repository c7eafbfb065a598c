/*
 * Turns each SDK network call into a JSON request string. Each public request method builds a body
 * object from shared parts (app, device, sdk and user), adds the current Unix time in seconds, and
 * passes the result to toJson. The shared parts are filled at call time from static SdkConfig
 * fields, SharedPrefUtils, DeviceAbi and FusionUtil, so the output reflects whatever those hold at
 * that moment. The class keeps no per-request state; only the lazily created singleton is shared.
 * buildInitExtend, which initRequest reaches through buildInitDevice, also writes the IMEIs it
 * detects back into SdkConfig.imei1 and SdkConfig.imei2.
 */
package com.lorlenix.sdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.lorlenix.google.gson.Gson;
import com.lorlenix.google.gson.GsonBuilder;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.req.ReqAccountRemove.ReqAccountRemoveBody;
import com.lorlenix.sdk.net.req.ReqAdView.ReqAdView;
import com.lorlenix.sdk.net.req.ReqAdView.ReqAdViewBody;
import com.lorlenix.sdk.net.req.ReqBindPhone.ReqBindPhoneBody;
import com.lorlenix.sdk.net.req.ReqBoostSend.ReqBoostSendBody;
import com.lorlenix.sdk.net.req.ReqChangePwd.ReqChangePwdBody;
import com.lorlenix.sdk.net.req.ReqCheckOrder.ReqCheckOrder;
import com.lorlenix.sdk.net.req.ReqCheckOrder.ReqCheckOrderBody;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrder;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderBody;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqFusionIdReport.ReqFusionIdReportBody;
import com.lorlenix.sdk.net.req.ReqGetLbServerUrl.ReqGetLbServerUrlBody;
import com.lorlenix.sdk.net.req.ReqHwReport.ReqHwReportBody;
import com.lorlenix.sdk.net.req.ReqInit.ReqInitBody;
import com.lorlenix.sdk.net.req.ReqInit.ReqInitDevice;
import com.lorlenix.sdk.net.req.ReqInit.ReqInitExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.sdk.net.req.ReqLogin.ReqLoginBody;
import com.lorlenix.sdk.net.req.ReqLogin.ReqLoginWx;
import com.lorlenix.sdk.net.req.ReqNotifyServer.ReqNotifyServerBody;
import com.lorlenix.sdk.net.req.ReqOpenCloseApp.ReqOpenCloseAppBody;
import com.lorlenix.sdk.net.req.ReqOrderExtra.ReqOrderExtraBody;
import com.lorlenix.sdk.net.req.ReqOrderExtra.ReqOrderExtraOrder;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;
import com.lorlenix.sdk.net.req.ReqRealName.ReqRealNameBody;
import com.lorlenix.sdk.net.req.ReqRegister.ReqRegisterBody;
import com.lorlenix.sdk.net.req.ReqResetPwd.ReqResetPwdBody;
import com.lorlenix.sdk.net.req.ReqSendApl.ReqSendAplBody;
import com.lorlenix.sdk.net.req.ReqSendRoleInfo.ReqSendRoleInfo;
import com.lorlenix.sdk.net.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.lorlenix.sdk.net.req.ReqSmsCodeBody.ReqSmsCodeBody;
import com.lorlenix.sdk.net.req.ReqSubscribe.ReqSubscribeBody;
import com.lorlenix.sdk.net.req.ReqTestReport.ReqTestReportBody;
import com.lorlenix.sdk.net.req.ReqTestReport.ReqTestReportData;
import com.lorlenix.sdk.net.req.ReqVivoReport.ReqVivoReportBody;
import com.lorlenix.sdk.net.req.ReqWxBind.ReqWxBindBody;
import com.lorlenix.sdk.net.req.ReqWxBind.ReqWxBindWeixin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 请求 JSON 体的统一构建入口。
 * 内部负责 GSON 序列化与日志输出。
 */
public class RequestBuilder {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile RequestBuilder instance;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private RequestBuilder() {}

    // ===== 核心序列化 =====
    private <T> String toJson(T obj) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullToEmptyAdapterFactory<>())
                .disableHtmlEscaping()
                .create();
        String json = gson.toJson(obj);
        // The raw body is logged only when SdkConfig.defaultR1 is exactly "1". equals is called on
        // that field, so it must be non-null here or this line throws.
        if (SdkConfig.defaultR1.equals("1")) {
            // The log line is prefixed with the body's class name, for example "ReqLoginBody
            // 请求原数据:" followed by the pretty-printed JSON.
            LogUtils.debug(obj.getClass().getSimpleName() + " 请求原数据:" + JsonUtils.formatJson(json));
        }
        return json;
    }

    // ===== 公共 body 构建 =====
    private ReqBodyApp buildAppBody() {
        ReqBodyApp app = new ReqBodyApp();
        String appName = SdkConfig.appName;
        // TextUtils.isEmpty treats both null and "" as empty. In either case the id falls back to
        // the stored "WY_APP_ID" preference; otherwise SdkConfig.appName is used.
        app.setId(TextUtils.isEmpty(appName) ? SharedPrefUtils.getInstance().getString("WY_APP_ID") : appName);
        app.setName(DeviceAbi.getAppName());
        app.setBundle_id(CommonUtils.getContext().getPackageName());
        // These fields are copied directly from SdkConfig statics without checks, so they carry
        // whatever was stored there before this call.
        app.setVersion(SdkConfig.appSecret);
        app.setPackage_id(SdkConfig.channelId);
        app.setGameVersionCode(SdkConfig.imei);
        app.setGameVersionName(SdkConfig.oaid);
        return app;
    }

    private ReqBodyDevice buildDeviceBody() {
        ReqBodyDevice device = new ReqBodyDevice();
        String deviceId = SdkConfig.deviceId;
        // SdkConfig.deviceId is used only when CommonUtils.isValidString accepts it. Otherwise the
        // id is read fresh from DeviceAbi.
        device.setId(CommonUtils.isValidString(deviceId) ? deviceId : DeviceAbi.getDeviceId());
        return device;
    }

    private ReqBodySdk buildSdkBody() {
        ReqBodySdk sdk = new ReqBodySdk();
        // Platform and type come from string resources named wy_sdk_id and wy_sdk_type, which are
        // resolved by name at runtime through getIdentifier.
        sdk.setPlatform(CommonUtils.getText(CommonUtils.getIdentifier("wy_sdk_id", "string")));
        sdk.setType(CommonUtils.getText(CommonUtils.getIdentifier("wy_sdk_type", "string")));
        sdk.setVersion(SdkConfig.deviceBrand);
        // otherId is fetched once and reused for both the campaign and otherCampaign fields.
        String otherId = FusionUtil.getInstance().getOtherChannelId(CommonUtils.getContext());
        // campaign takes otherId only when CommonUtils.isDigitsOnly accepts it, and falls back to
        // SdkConfig.appKey otherwise. For example, "12345" is sent as is, while "ab12" is replaced
        // by the appKey value.
        sdk.setCampaign(CommonUtils.isDigitsOnly(otherId) ? otherId : SdkConfig.appKey);
        sdk.setPkg_extend(SdkConfig.appVersion);
        // otherCampaign keeps the raw otherId even when it is not numeric, and becomes "" when
        // otherId is null or empty, so the field is always a non-null string.
        sdk.setOtherCampaign(TextUtils.isEmpty(otherId) ? "" : otherId);
        // The box id is sent as "" when FusionUtil returns null or empty.
        sdk.setBox(!TextUtils.isEmpty(FusionUtil.getInstance().getBoxId()) ? FusionUtil.getInstance().getBoxId() : "");
        return sdk;
    }

    /** init 接口专用 device，extend 字段完整（含 IMEI/MAC 等） */
    private ReqInitDevice buildInitDevice() {
        // The id here is always read from DeviceAbi and ignores SdkConfig.deviceId, unlike
        // buildDeviceBody. Building the extend part runs buildInitExtend and its SdkConfig side
        // effects.
        ReqInitDevice device = new ReqInitDevice();
        device.setId(DeviceAbi.getDeviceId());
        device.setExtend(buildInitExtend());
        return device;
    }

    /**
     * The user id is SdkConfig.userToken when that is non-empty, otherwise uid. The user token is
     * SdkConfig.userId when that is non-empty, otherwise token. If neither source has a value, the
     * field is left unset.
     */
    private ReqBodyUser buildUserBody(String uid, String token) {
        ReqBodyUser user = new ReqBodyUser();
        if (!TextUtils.isEmpty(SdkConfig.userToken)) {
            user.setId(SdkConfig.userToken);
        } else if (!TextUtils.isEmpty(uid) && !uid.equals("null")) {
            user.setId(uid);
        }

        if (!TextUtils.isEmpty(SdkConfig.userId)) {
            user.setToken(SdkConfig.userId);
        } else if (!TextUtils.isEmpty(token) && !token.equals("null")) {
            user.setToken(token);
        }
        return user;
    }

    /**
     * The appid comes from SdkConfig.wxAppId first, then from the "wxAppId" preference, and is
     * left unset if both are empty. The code is set unconditionally, even when it is null.
     */
    private ReqLoginWx buildLoginWx(String code) {
        ReqLoginWx wx = new ReqLoginWx();
        if (!TextUtils.isEmpty(SdkConfig.wxAppId)) {
            wx.setAppid(SdkConfig.wxAppId);
        } else if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("wxAppId"))) {
            wx.setAppid(SharedPrefUtils.getInstance().getString("wxAppId"));
        }
        wx.setCode(code);
        return wx;
    }

    /**
     * Copies WyPayInfo into the order part one field at a time. info must be non-null, and id is
     * stored as src.
     */
    private ReqCreateOrder buildCreateOrder(String id, WyPayInfo info) {
        ReqCreateOrder order = new ReqCreateOrder();
        order.setServer(info.getServerId());
        order.setItem(info.getItem());
        order.setItem_id(info.getItemId());
        order.setRole_id(info.getRoleId());
        order.setRole_level(info.getRoleLevel());
        order.setRole_name(info.getRoleName());
        order.setCp_order_id(info.getCpBillNo());
        order.setCp_extra_info(info.getExtraInfo());
        order.setAmount(info.getOrderAmount());
        order.setSrc(id);
        return order;
    }

    /**
     * Copies WyRoleInfo into the role part. info must be non-null.
     */
    private ReqSendRoleInfo buildRoleInfo(WyRoleInfo info) {
        ReqSendRoleInfo role = new ReqSendRoleInfo();
        role.setId(info.getRoleId());
        role.setServer(info.getGameServerId());
        role.setLevel(info.getRoleLev());
        role.setName(info.getRoleName());
        role.setExtend(info.getExtend());
        return role;
    }

    private ReqCheckOrder buildCheckOrder(String orderId) {
        ReqCheckOrder order = new ReqCheckOrder();
        order.setId(orderId);
        return order;
    }

    /**
     * Arguments are stored as they stand: id goes into the type field, type into count, time into
     * time and remarksAdOpen into remark.
     */
    private ReqAdView buildAdView(String id, String type, String time, String remarksAdOpen) {
        ReqAdView adView = new ReqAdView();
        adView.setType(id);
        adView.setCount(type);
        adView.setTime(time);
        adView.setRemark(remarksAdOpen);
        return adView;
    }

    /**
     * Unlike buildLoginWx, there is no preference fallback here. The appid stays unset when
     * SdkConfig.wxAppId is empty, and openId is stored as code.
     */
    private ReqWxBindWeixin buildWxBindWeixin(String openId) {
        ReqWxBindWeixin wx = new ReqWxBindWeixin();
        wx.setCode(openId);
        if (!TextUtils.isEmpty(SdkConfig.wxAppId)) {
            wx.setAppid(SdkConfig.wxAppId);
        }
        return wx;
    }

    /**
     * featureId is stored as pay_method.
     */
    private ReqOrderExtraOrder buildOrderExtraOrder(String orderId, String featureId) {
        ReqOrderExtraOrder order = new ReqOrderExtraOrder();
        order.setId(orderId);
        order.setPay_method(featureId);
        return order;
    }

    // ===== 对外接口 =====

    public static RequestBuilder getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (RequestBuilder.class) {
                if (instance == null) {
                    instance = new RequestBuilder();
                }
            }
        }
        return instance;
    }

    public String createOrderRequest(String id, WyPayInfo payInfo) {
        ReqCreateOrderBody request = new ReqCreateOrderBody();
        // Milliseconds are divided by 1000 with integer division, so 12345678 ms becomes "12345".
        // Every request method uses this same seconds format.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqCreateOrder order = this.buildCreateOrder(id, payInfo);
        // The token argument is "", so the user token can only come from SdkConfig.userId.
        ReqBodyUser user = this.buildUserBody(payInfo.getUid(), "");
        request.setOrder(order);
        request.setUser(user);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }


    /**
     * The init body carries no user part. It uses ReqInitDevice with the full extend data instead
     * of the plain device id body.
     */
    public String initRequest() {
        ReqInitBody request = new ReqInitBody();
        // init 接口使用独立 device，device.extend 字段完整（含 IMEI/MAC 等）
        ReqBodyApp app = this.buildAppBody();
        ReqInitDevice initDevice = this.buildInitDevice();
        ReqBodySdk sdk = this.buildSdkBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        request.setApp(app);
        request.setDevice(initDevice);
        request.setSdk(sdk);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * Same as createOrderRequest, but also attaches a caller-supplied extend object exactly as
     * given.
     */
    public String createOrderExtendRequest(String id, WyPayInfo payInfo, ReqCreateOrderExtend iSdk) {
        ReqCreateOrderBody request = new ReqCreateOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqCreateOrder order = this.buildCreateOrder(id, payInfo);
        ReqBodyUser user = this.buildUserBody(payInfo.getUid(), "");
        request.setOrder(order);
        request.setUser(user);
        request.setExtend(iSdk);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * Builds the same four shared parts as serverUrlRequest. Both methods produce identically
     * shaped bodies.
     */
    public String lbServerUrlRequest() {
        ReqGetLbServerUrlBody request = new ReqGetLbServerUrlBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = this.buildAppBody();
        ReqBodyDevice device = this.buildDeviceBody();
        ReqBodySdk sdk = this.buildSdkBody();
        ReqBodyUser user = this.buildUserBody("", "");
        request.setApp(app);
        request.setDevice(device);
        request.setSdk(sdk);
        request.setUser(user);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * Produces the same body type and content as lbServerUrlRequest.
     */
    public String serverUrlRequest() {
        ReqGetLbServerUrlBody request = new ReqGetLbServerUrlBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = this.buildAppBody();
        ReqBodyDevice device = this.buildDeviceBody();
        ReqBodySdk sdk = this.buildSdkBody();
        ReqBodyUser user = this.buildUserBody("", "");
        request.setApp(app);
        request.setDevice(device);
        request.setSdk(sdk);
        request.setUser(user);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * Only the order id, the user part and the timestamp are sent.
     */
    public String checkOrderRequest(String orderId) {
        ReqCheckOrderBody request = new ReqCheckOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser user = this.buildUserBody("", "");
        ReqCheckOrder reqCheckOrder = this.buildCheckOrder(orderId);
        request.setOrder(reqCheckOrder);
        request.setUser(user);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * Sends the boost string with the app, device and sdk parts but no user part.
     */
    public String boostRequest(String boost) {
        ReqBoostSendBody request = new ReqBoostSendBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = this.buildAppBody();
        ReqBodyDevice device = this.buildDeviceBody();
        ReqBodySdk sdk = this.buildSdkBody();
        request.setBoost(boost);
        request.setApp(app);
        request.setDevice(device);
        request.setSdk(sdk);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * The parameter is a WyRoleInfo despite its name. Its uid feeds buildUserBody, where
     * SdkConfig.userToken takes precedence.
     */
    public String roleInfoRequest(WyRoleInfo payInfo) {
        ReqSendRoleInfoBody request = new ReqSendRoleInfoBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqSendRoleInfo role = this.buildRoleInfo(payInfo);
        ReqBodyUser user = this.buildUserBody(payInfo.getUid(), "");
        request.setRole(role);
        request.setUser(user);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * Every shared part is built up front, but the user and weixin parts are attached only for the
     * login types that need them.
     */
    public String loginRequest(String uid, String token, String userName, String pwd, String loginType, String openId, String telNum, String code,
                               String authCode, String loginTypeFlg, ReqLoginOauth reqLoginOauth) {
        ReqLoginBody request = new ReqLoginBody();
        ReqBodyApp app = this.buildAppBody();
        ReqBodyDevice device = this.buildDeviceBody();
        ReqBodySdk sdk = this.buildSdkBody();
        ReqBodyUser user = this.buildUserBody(uid, token);
        ReqLoginWx weixin = this.buildLoginWx(openId);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // loginType must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException. Types 0 and 7 attach the oauth part when it is non-null. Type 5
        // attaches weixin, type 6 the auth token and flag, type 3 mobile plus SMS code, and types
        // 4 and 1 the username and password. Any other number adds no login-specific field.
        switch (Integer.parseInt(loginType)) {
            case 0:
            case 7:
                if (reqLoginOauth != null) {
                    request.setOauth(reqLoginOauth);
                }
                break;
            case 5:
                request.setWeixin(weixin);
                break;
            case 6:
                request.setToken(authCode);
                request.setType(loginTypeFlg);
                break;
            case 3:
                //验证码登录
                request.setMobile(telNum);
                request.setSms_code(code);
                break;
            case 4:
                request.setUsername(userName);
                request.setPassword(pwd);
                // Type 4 is the only login type that also sends the user part. Type 1 sends the
                // same credentials without it.
                request.setUser(user);
                break;
            case 1:
                request.setUsername(userName);
                request.setPassword(pwd);
                break;
        }
        request.setApp(app);
        request.setDevice(device);
        request.setSdk(sdk);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * readId is stored as real_id. userInfo must be non-null because its uid and token are read
     * directly.
     */
    public String realNameRequest(String readId, String name, UserInfo userInfo) {
        ReqRealNameBody request = new ReqRealNameBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser user = this.buildUserBody(userInfo.getUid(), userInfo.getToken());
        request.setReal_id(readId);
        request.setReal_name(name);
        request.setUser(user);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * The caller's body object is modified in place with a fresh timestamp before it is
     * serialized.
     */
    public String notifyServerRequest(ReqNotifyServerBody request) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * Arrays.asList wraps each package name in a fixed-size one-element list. A null argument
     * gives a list holding null rather than an empty list.
     */
    public String openCloseAppRequest(String pkgOpen, String pkClose) {
        ReqOpenCloseAppBody request = new ReqOpenCloseAppBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = this.buildAppBody();
        ReqBodyDevice device = this.buildDeviceBody();
        ReqBodySdk sdk = this.buildSdkBody();
        request.setOpen(Arrays.asList(pkgOpen));
        request.setClose(Arrays.asList(pkClose));
        request.setApp(app);
        request.setDevice(device);
        request.setSdk(sdk);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * Sends no user part; the account is identified only by the mobile number and SMS code.
     */
    public String resetPwdRequest(String telNum, String code, String pwd) {
        ReqResetPwdBody request = new ReqResetPwdBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = this.buildAppBody();
        ReqBodyDevice device = this.buildDeviceBody();
        ReqBodySdk sdk = this.buildSdkBody();
        request.setMobile(telNum);
        request.setSms_code(code);
        request.setNew_password(pwd);
        request.setApp(app);
        request.setDevice(device);
        request.setSdk(sdk);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * sms_code is stored as purpose. The captcha and captcha_id fields are set only when their
     * arguments are non-empty, so null or "" leaves them out of the body object.
     */
    public String smsCodeRequest(String phone, String sms_code, String res, String mCaptchaId) {
        ReqSmsCodeBody request = new ReqSmsCodeBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = this.buildAppBody();
        ReqBodyDevice device = this.buildDeviceBody();
        ReqBodySdk sdk = this.buildSdkBody();
        request.setMobile(phone);
        request.setPurpose(sms_code);
        if (!TextUtils.isEmpty(res)) {
            request.setCaptcha(res);
        }
        if (!TextUtils.isEmpty(mCaptchaId)) {
            request.setCaptcha_id(mCaptchaId);
        }
        request.setApp(app);
        request.setDevice(device);
        request.setSdk(sdk);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }


    /**
     * Sends the user part with a token taken only from SdkConfig.userId, because "" is passed as
     * the token.
     */
    public String bindPhoneRequest(String uid, String telNum, String code) {
        ReqBindPhoneBody request = new ReqBindPhoneBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser user = this.buildUserBody(uid, "");
        request.setMobile(telNum);
        request.setSms_code(code);
        request.setUser(user);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * id is stored as channel_info.
     */
    public String hwReportRequest(String id) {
        ReqHwReportBody request = new ReqHwReportBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = this.buildAppBody();
        ReqBodyDevice device = this.buildDeviceBody();
        ReqBodySdk sdk = this.buildSdkBody();
        request.setChannel_info(id);
        request.setApp(app);
        request.setDevice(device);
        request.setSdk(sdk);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * idStr and idValue are stored as id_type and id_value.
     */
    public String fusionIdReportRequest(String idStr, String idValue) {
        ReqFusionIdReportBody request = new ReqFusionIdReportBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = this.buildAppBody();
        ReqBodyDevice device = this.buildDeviceBody();
        ReqBodySdk sdk = this.buildSdkBody();
        request.setId_type(idStr);
        request.setId_value(idValue);
        request.setApp(app);
        request.setDevice(device);
        request.setSdk(sdk);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * id becomes channel_info and token becomes reg_id.
     */
    public String vivoReportRequest(String id, String token) {
        ReqVivoReportBody request = new ReqVivoReportBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = this.buildAppBody();
        ReqBodyDevice device = this.buildDeviceBody();
        ReqBodySdk sdk = this.buildSdkBody();
        request.setChannel_info(id);
        request.setReg_id(token);
        request.setApp(app);
        request.setDevice(device);
        request.setSdk(sdk);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * Both user arguments are "", so the user part comes entirely from SdkConfig.userToken and
     * SdkConfig.userId.
     */
    public String changePwdRequest(String oldPwd, String newPwd) {
        ReqChangePwdBody request = new ReqChangePwdBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser user = this.buildUserBody("", "");
        request.setOld_password(oldPwd);
        request.setNew_password(newPwd);
        request.setUser(user);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * uid feeds the user part, and the other four arguments go through buildAdView's field
     * mapping.
     */
    public String adViewRequest(String uid, String id, String type, String time, String remarksAdOpen) {
        ReqAdViewBody request = new ReqAdViewBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqAdView adView = this.buildAdView(id, type, time, remarksAdOpen);
        ReqBodyUser user = this.buildUserBody(uid, "");
        request.setAdview(adView);
        request.setUser(user);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * The user part comes only from SdkConfig, because both arguments are empty.
     */
    public String wxBindRequest(String openId) {
        ReqWxBindBody request = new ReqWxBindBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser user = this.buildUserBody("", "");
        ReqWxBindWeixin weixin = this.buildWxBindWeixin(openId);
        request.setUser(user);
        request.setWeixin(weixin);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * Sends the order id with featureId as pay_method, plus the SdkConfig-derived user part.
     */
    public String orderExtraRequest(String orderId, String featureId) {
        ReqOrderExtraBody request = new ReqOrderExtraBody();
        ReqOrderExtraOrder order = this.buildOrderExtraOrder(orderId, featureId);
        ReqBodyUser user = this.buildUserBody("", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        request.setOrder(order);
        request.setUser(user);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * Sends the credentials with the app, device and sdk parts but no user part.
     */
    public String registerRequest(String username, String pwd) {
        ReqRegisterBody request = new ReqRegisterBody();
        ReqBodyApp app = this.buildAppBody();
        ReqBodyDevice device = this.buildDeviceBody();
        ReqBodySdk sdk = this.buildSdkBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        request.setUsername(username);
        request.setPassword(pwd);
        request.setApp(app);
        request.setDevice(device);
        request.setSdk(sdk);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * The app list is always attached; the system list is added only when isIos is true.
     */
    public String sendAplRequest(boolean isIos) {
        ReqSendAplBody request = new ReqSendAplBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = this.buildAppBody();
        ReqBodyDevice device = this.buildDeviceBody();
        ReqBodySdk sdk = this.buildSdkBody();
        request.setApp_list(DeviceAbi.getAppList());
        if (isIos) {
            request.setSys_list(DeviceAbi.getSysList());
        }
        request.setApp(app);
        request.setDevice(device);
        request.setSdk(sdk);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * Sends only the SdkConfig-derived user part and the timestamp.
     */
    public String accountRemove() {
        ReqAccountRemoveBody request = new ReqAccountRemoveBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        request.setUser(this.buildUserBody("", ""));
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    // ===== init 设备扩展信息 =====
    public ReqInitExtend buildInitExtend() {
        // Gathers the device description used by initRequest. All identifier lookups sit inside
        // one try, so an exception there is printed and the remaining fields are still filled.
        ReqInitExtend extend = new ReqInitExtend();
        String deviceName = DeviceAbi.getDeviceName();
        extend.setName(deviceName);
        try {
            String adid = DeviceAbi.getAdid();
            extend.setAdid(adid);

            // Below API 21 there is a single value. 14 characters makes it meid; 15 makes it imei
            // and updates SdkConfig.imei1; any other length is dropped. A null value throws on
            // length() and is caught below.
            if (Build.VERSION.SDK_INT < 21) {
                String imei = DeviceAbi.getImei();
                if (imei.length() == 14) {
                    extend.setMeid(imei);
                } else if (imei.length() == 15) {
                    extend.setImei(imei);
                    SdkConfig.imei1 = imei;
                }
            } else {
                // For API 21 to 25, candidates come from the "meid", "imei1" and "imei2" map keys
                // plus six DeviceAbi lookups. Empty values are skipped.
                if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 26) {
                    Map imeiMap = DeviceAbi.getImeiMap();
                    String meid;
                    String imei1;
                    String meidS1;
                    meid = "";
                    imei1 = "";
                    meidS1 = "";
                    // A missing map key leaves the value as "", which the emptiness checks below
                    // then skip.
                    meid = imeiMap.get("meid") != null ? imeiMap.get("meid").toString() : meid;
                    imei1 = imeiMap.get("imei1") != null ? imeiMap.get("imei1").toString() : imei1;
                    meidS1 = imeiMap.get("imei2") != null ? imeiMap.get("imei2").toString() : meidS1;
                    String simImei1 = DeviceAbi.getMeidSlot(0);
                    String simImei2 = DeviceAbi.getSimImei(0);
                    String primaryImei = DeviceAbi.getSimImei(1);
                    String imeiSlot1 = DeviceAbi.getPrimaryImei();
                    String imeiSlot2 = DeviceAbi.getImeiSlot(0);
                    String imeiSlot3 = DeviceAbi.getImeiSlot(1);
                    List<String> meidList = new ArrayList<>();
                    List<String> authUdid = new ArrayList<>();
                    if (!TextUtils.isEmpty(meid)) {
                        meidList.add(meid);
                    }

                    if (!TextUtils.isEmpty(imei1)) {
                        meidList.add(imei1);
                    }

                    if (!TextUtils.isEmpty(meidS1)) {
                        meidList.add(meidS1);
                    }

                    if (!TextUtils.isEmpty(simImei1)) {
                        meidList.add(simImei1);
                    }

                    if (!TextUtils.isEmpty(simImei2)) {
                        meidList.add(simImei2);
                    }

                    if (!TextUtils.isEmpty(primaryImei)) {
                        meidList.add(primaryImei);
                    }

                    if (!TextUtils.isEmpty(imeiSlot1)) {
                        meidList.add(imeiSlot1);
                    }

                    if (!TextUtils.isEmpty(imeiSlot2)) {
                        meidList.add(imeiSlot2);
                    }

                    if (!TextUtils.isEmpty(imeiSlot3)) {
                        meidList.add(imeiSlot3);
                    }

                    String udid = "";

                    // 14 位视为 MEID（取第一个），15 位视为 IMEI 候选
                    for (int i = 0; i < meidList.size(); ++i) {
                        if (meidList.get(i).length() == 14 && TextUtils.isEmpty(udid)) {
                            udid = meidList.get(i);
                            extend.setMeid(udid);
                        }

                        if (meidList.get(i).length() == 15) {
                            authUdid.add(meidList.get(i));
                        }
                    }

                    // LinkedHashSet removes duplicates and sort orders the rest lexicographically.
                    // Candidates B, A, B become [A, B].
                    authUdid = new ArrayList<>(new LinkedHashSet<>(authUdid));
                    Collections.sort(authUdid);
                    String imei22 = "";
                    String imei12 = "";

                    int j;
                    // The first sorted value goes to imei22 and the next different one to imei12.
                    // A third or later value is ignored.
                    for (j = 0; j < authUdid.size(); ++j) {
                        if (authUdid.get(j).length() == 15) {
                            if (TextUtils.isEmpty(imei22)) {
                                imei22 = authUdid.get(j);
                            } else if (!authUdid.get(j).equals(imei22) && TextUtils.isEmpty(imei12)) {
                                imei12 = authUdid.get(j);
                            }
                        }
                    }

                    // The lower sorted value becomes imei and SdkConfig.imei1, provided
                    // CommonUtils.isValidString accepts it.
                    if (CommonUtils.isValidString(imei22)) {
                        extend.setImei(imei22);
                        SdkConfig.imei1 = imei22;
                    }

                    // The second value becomes imei2 and SdkConfig.imei2. With a single candidate,
                    // imei2 and SdkConfig.imei2 are left untouched.
                    if (CommonUtils.isValidString(imei12)) {
                        extend.setImei2(imei12);
                        SdkConfig.imei2 = imei12;
                    }

                } else if (Build.VERSION.SDK_INT >= 26) {
                    // From API 26, meid comes from getMeid when that value is 14 characters long,
                    // otherwise from getMeidSlot(0) under the same length rule. If neither
                    // qualifies, meid is left unset.
                    String meid = DeviceAbi.getMeid();
                    if (!TextUtils.isEmpty(meid) && meid.length() == 14) {
                        extend.setMeid(meid);
                    } else {
                        meid = DeviceAbi.getMeidSlot(0);
                        if (!TextUtils.isEmpty(meid) && meid.length() == 14) {
                            extend.setMeid(meid);
                        }
                    }

                    String meidS1 = DeviceAbi.getPrimaryImei();
                    String simImei1 = DeviceAbi.getSecondaryImei();
                    String simImei2 = DeviceAbi.getSimImei(0);
                    String primaryImei = DeviceAbi.getSimImei(1);
                    List<String> meidList = new ArrayList<>();
                    // Only 15-character values are kept as IMEI candidates here, so the length
                    // check in the loop below always passes.
                    if (!TextUtils.isEmpty(meidS1) && meidS1.length() == 15) {
                        meidList.add(meidS1);
                    }

                    if (!TextUtils.isEmpty(simImei1) && simImei1.length() == 15) {
                        meidList.add(simImei1);
                    }

                    if (!TextUtils.isEmpty(simImei2) && simImei2.length() == 15) {
                        meidList.add(simImei2);
                    }

                    if (!TextUtils.isEmpty(primaryImei) && primaryImei.length() == 15) {
                        meidList.add(primaryImei);
                    }

                    // Duplicates are removed and the rest sorted as in the branch above. The
                    // lowest value again becomes imei and the next distinct one imei2.
                    meidList = new ArrayList<>(new LinkedHashSet<>(meidList));
                    Collections.sort(meidList);
                    String imei12 = "";
                    String imei22 = "";

                    int j;
                    for (j = 0; j < meidList.size(); ++j) {
                        if (meidList.get(j).length() == 15) {
                            if (TextUtils.isEmpty(imei12)) {
                                imei12 = meidList.get(j);
                            } else if (!meidList.get(j).equals(imei12) && TextUtils.isEmpty(imei22)) {
                                imei22 = meidList.get(j);
                            }
                        }
                    }

                    if (CommonUtils.isValidString(imei12)) {
                        extend.setImei(imei12);
                        SdkConfig.imei1 = imei12;
                    }

                    if (CommonUtils.isValidString(imei22)) {
                        extend.setImei2(imei22);
                        SdkConfig.imei2 = imei22;
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // These three identifiers are always sent as empty strings.
        extend.setOaid("");
        extend.setUdid("");
        extend.setVaid("");
        // The larger dimension is always written first. landscape is "2" when width is at most
        // height and "1" otherwise. A 1080-wide, 2340-high screen gives "2340x1080" with "2", and
        // a 2340-wide, 1080-high screen gives "2340x1080" with "1". Below API 17 the raw sizes are
        // used instead.
        if (Build.VERSION.SDK_INT >= 17) {
            if (DeviceAbi.getScreenWidth() <= DeviceAbi.getScreenHeight()) {
                extend.setScreen(DeviceAbi.getScreenHeight() + "x" + DeviceAbi.getScreenWidth());
                extend.setLandscape("2");
            } else {
                extend.setScreen(DeviceAbi.getScreenWidth() + "x" + DeviceAbi.getScreenHeight());
                extend.setLandscape("1");
            }
        } else if (DeviceAbi.getRawWidth() <= DeviceAbi.getRawHeight()) {
            extend.setScreen(DeviceAbi.getRawHeight() + "x" + DeviceAbi.getRawWidth());
            extend.setLandscape("2");
        } else {
            extend.setScreen(DeviceAbi.getRawWidth() + "x" + DeviceAbi.getRawHeight());
            extend.setLandscape("1");
        }

        // The scale is stringified with String.valueOf, so its format follows whatever type
        // getScale returns.
        extend.setScale(String.valueOf(DeviceAbi.getScale()));
        extend.setVendor(DeviceAbi.getVendor());
        extend.setBrand(DeviceAbi.getBrand());
        extend.setProduct(DeviceAbi.getProduct());
        extend.setModel(DeviceAbi.getModel());
        extend.setLang(DeviceAbi.getLang());
        extend.setVersion(DeviceAbi.getBuildVersion());
        extend.setHardware(DeviceAbi.getHardware());
        extend.setCpu_core(String.valueOf(DeviceAbi.getCpuCoreCount()));
        extend.setCpu_arch(DeviceAbi.getCpuArch());

        // mac comes from ChannelConfig, while the wifi field is read separately from
        // DeviceAbi.getWifiMac.
        String ma = ChannelConfig.getInstance().getMacAddress3();
        extend.setMac(ma);
        extend.setOs("Android");
        extend.setOsv(DeviceAbi.getOsVersion());
        extend.setWifi(DeviceAbi.getWifiMac());
        extend.setPhone(DeviceAbi.getPhoneNumber());
        extend.setDpi_x(DeviceAbi.getDpiX());
        extend.setDpi_y(DeviceAbi.getDpiY());
        // Any state other than a Wi-Fi connection, including no connection at all, is reported as
        // "cellular".
        extend.setNetwork(NetworkUtils.isWifiConnected() ? "wifi" : "cellular");
        // The emulator and SIM checks are flattened to "1" or "0" strings.
        extend.setSimulator(DeviceAbi.isEmulator(CommonUtils.getContext()) ? "1" : "0");
        extend.setClick_id(FusionUtil.getInstance().getOtherClickId(CommonUtils.getContext()));
        String sim_card = DeviceAbi.isSimReady() ? "1" : "0";
        extend.setSim_card(sim_card);
        return extend;
    }


    /**
     * Public helper that testReportRequest uses to wrap type and content in the data part.
     */
    public ReqTestReportData buildTestReportData(String type, String content) {
        ReqTestReportData requestVerifyData = new ReqTestReportData();
        requestVerifyData.setType(type);
        requestVerifyData.setContent(content);
        return requestVerifyData;
    }

    /**
     * id and token go to buildUserBody, where non-empty SdkConfig values override them.
     */
    public String subscribeRequest(String id, String token) {
        ReqSubscribeBody request = new ReqSubscribeBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser user = this.buildUserBody(id, token);
        request.setUser(user);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    /**
     * Sends the test data with the app, device and sdk parts but no user part.
     */
    public String testReportRequest(String type, String content) {
        ReqTestReportBody request = new ReqTestReportBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = this.buildAppBody();
        ReqBodyDevice device = this.buildDeviceBody();
        ReqBodySdk sdk = this.buildSdkBody();
        ReqTestReportData data = this.buildTestReportData(type, content);
        request.setData(data);
        request.setApp(app);
        request.setDevice(device);
        request.setSdk(sdk);
        request.setTimestamp(timestamp);
        return this.toJson(request);
    }

    public String smsCodeOnlyRequest(String telPhone, String sms_code) {
        // Passes null for both captcha arguments, so smsCodeRequest leaves captcha and captcha_id
        // unset.
        return smsCodeRequest(telPhone, sms_code, null, null);
    }
}
