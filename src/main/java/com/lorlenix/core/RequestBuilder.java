/*
 * Turns each SDK action, such as init, login, registration, order creation, role reporting and
 * device reports, into a JSON request body returned as a string. Most public methods fill a
 * request object from their arguments and add shared blocks built by private helpers: app, device,
 * SDK and user blocks, read at call time from SdkConfig statics, preferences, DeviceUtil and
 * FusionUtil. They then stamp a seconds-based timestamp and serialize through toJson. The class
 * keeps no state beyond its singleton, so every result depends on what SdkConfig holds when the
 * method runs. Only the init path gathers the extended device profile, and it writes the IMEIs it
 * finds back into SdkConfig.
 */
package com.lorlenix.core;

import android.os.Build;
import android.text.TextUtils;

import com.lorlenix.google.gson.GsonBuilder;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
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
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Holds no fields besides the singleton reference. Every builder re-reads its sources on each
 * call, so two bodies built one after the other can differ if SdkConfig or the preferences change
 * in between.
 */
public class RequestBuilder {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to threads that skip the lock.
     */
    private static volatile RequestBuilder instance;

    /**
     * Private, so getInstance is the only way to obtain the builder.
     */
    private RequestBuilder() {}

    /**
     * Copies the pay info into the order block one field at a time, and a null wyPayInfo throws
     * NullPointerException on the first getter. The caller's CP bill number becomes cp_order_id,
     * the order amount becomes amount, and src is stored unchanged.
     */
    private ReqCreateOrder buildCreateOrder(String src, WyPayInfo wyPayInfo) {
        ReqCreateOrder reqCreateOrder = new ReqCreateOrder();
        reqCreateOrder.setServer(wyPayInfo.getServerId());
        reqCreateOrder.setItem(wyPayInfo.getItem());
        reqCreateOrder.setItem_id(wyPayInfo.getItemId());
        reqCreateOrder.setRole_id(wyPayInfo.getRoleId());
        reqCreateOrder.setRole_level(wyPayInfo.getRoleLevel());
        reqCreateOrder.setRole_name(wyPayInfo.getRoleName());
        reqCreateOrder.setCp_order_id(wyPayInfo.getCpBillNo());
        reqCreateOrder.setCp_extra_info(wyPayInfo.getExtraInfo());
        reqCreateOrder.setAmount(wyPayInfo.getOrderAmount());
        reqCreateOrder.setSrc(src);
        return reqCreateOrder;
    }

    /**
     * This always asks DeviceUtil for the id and ignores SdkConfig.orderIdPending, so the init body can
     * carry a different id than buildBodyDevice.
     */
    private ReqInitDevice buildInitDevice() {
        ReqInitDevice reqInitDevice = new ReqInitDevice();
        reqInitDevice.setId(DeviceUtil.getDeviceId());
        // buildInitExtend runs all the identifier probing and overwrites SdkConfig.imei1 and imei2
        // when it finds values, so building this block has side effects beyond the returned
        // object.
        reqInitDevice.setExtend(buildInitExtend());
        return reqInitDevice;
    }

    /**
     * The WeChat appid comes from SdkConfig first, then from the "wxAppId" preference. If both are
     * empty, the appid is left unset.
     */
    private ReqLoginWx buildLoginWx(String code) {
        ReqLoginWx reqLoginWx = new ReqLoginWx();
        if (!TextUtils.isEmpty(SdkConfig.lastPopupId)) {
            reqLoginWx.setAppid(SdkConfig.lastPopupId);
        } else if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("wxAppId"))) {
            reqLoginWx.setAppid(SharedPrefUtils.getInstance().getString("wxAppId"));
        }
        // The code is stored even when no appid was found. A null or empty code is passed through
        // without any check.
        reqLoginWx.setCode(code);
        return reqLoginWx;
    }

    private ReqOrderExtraOrder buildOrderExtraOrder(String orderId, String payMethod) {
        ReqOrderExtraOrder reqOrderExtraOrder = new ReqOrderExtraOrder();
        reqOrderExtraOrder.setId(orderId);
        reqOrderExtraOrder.setPay_method(payMethod);
        return reqOrderExtraOrder;
    }

    /**
     * Maps the game's role info onto the role block, and a null wyRoleInfo throws
     * NullPointerException. The extend value is passed through untouched, without serializing or
     * validating it here.
     */
    private ReqSendRoleInfo buildRoleInfo(WyRoleInfo wyRoleInfo) {
        ReqSendRoleInfo reqSendRoleInfo = new ReqSendRoleInfo();
        reqSendRoleInfo.setId(wyRoleInfo.getRoleId());
        reqSendRoleInfo.setServer(wyRoleInfo.getGameServerId());
        reqSendRoleInfo.setLevel(wyRoleInfo.getRoleLev());
        reqSendRoleInfo.setName(wyRoleInfo.getRoleName());
        reqSendRoleInfo.setExtend(wyRoleInfo.getExtend());
        return reqSendRoleInfo;
    }

    /**
     * Unlike the login variant, this reads the appid only from SdkConfig and has no preference
     * fallback.
     */
    private ReqWxBindWeixin buildWxBindWeixin(String code) {
        ReqWxBindWeixin reqWxBindWeixin = new ReqWxBindWeixin();
        reqWxBindWeixin.setCode(code);
        if (!TextUtils.isEmpty(SdkConfig.lastPopupId)) {
            reqWxBindWeixin.setAppid(SdkConfig.lastPopupId);
        }
        return reqWxBindWeixin;
    }

    /**
     * The first, unsynchronized null check keeps later calls lock-free. The second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static RequestBuilder getInstance() {
        if (instance == null) {
            synchronized (RequestBuilder.class) {
                if (instance == null) {
                    instance = new RequestBuilder();
                }
            }
        }
        return instance;
    }

    private <T> String toJson(T t) {
        String json = new GsonBuilder()
                .registerTypeAdapterFactory(new NullSafeTypeAdapterFactory<>())
                .disableHtmlEscaping().create().toJson(t);
        // The raw body is logged only when payStatus is exactly "1".
        if (SdkConfig.payStatus.equals("1")) {
            // The log line carries the request class's simple name and a copy passed through
            // JsonUtils.formatJson. The returned string is always the unformatted Gson output.
            FileLogger.debug(t.getClass().getSimpleName() + " 请求原数据:" + JsonUtils.formatJson(json));
        }
        return json;
    }

    /**
     * Public so callers can build the data block themselves. Unlike the body methods, it adds no
     * timestamp and does not serialize.
     */
    public ReqTestReportData buildTestReportData(String type, String content) {
        ReqTestReportData reqTestReportData = new ReqTestReportData();
        reqTestReportData.setType(type);
        reqTestReportData.setContent(content);
        return reqTestReportData;
    }

    /**
     * The four ad fields are stored as the caller's strings. Count and time are not parsed or
     * range-checked here.
     */
    private ReqAdView buildAdView(String type, String count, String time, String remark) {
        ReqAdView reqAdView = new ReqAdView();
        reqAdView.setType(type);
        reqAdView.setCount(count);
        reqAdView.setTime(time);
        reqAdView.setRemark(remark);
        return reqAdView;
    }

    /**
     * Reports installed apps together with the app, device and SDK blocks, and attaches no user
     * block. When includeSysList is false, sys_list is never set and keeps whatever default the
     * body object has.
     */
    public String sendApl(boolean includeSysList) {
        ReqSendAplBody reqSendAplBody = new ReqSendAplBody();
        // Seconds since the epoch as a decimal string: integer division drops the milliseconds, so
        // 12345678 ms becomes "12345". Every body in this class uses the same form.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildBodyApp = buildBodyApp();
        ReqBodyDevice buildBodyDevice = buildBodyDevice();
        ReqBodySdk buildBodySdk = buildBodySdk();

        reqSendAplBody.setApp_list(DeviceUtil.getAppList());
        if (includeSysList) {
            reqSendAplBody.setSys_list(DeviceUtil.getSysAppList());
        }

        reqSendAplBody.setApp(buildBodyApp);
        reqSendAplBody.setDevice(buildBodyDevice);
        reqSendAplBody.setSdk(buildBodySdk);
        reqSendAplBody.setTimestamp(timestamp);
        return toJson(reqSendAplBody);
    }

    /**
     * The app id falls back to the "WY_APP_ID" preference when SdkConfig.accountName is empty.
     */
    private ReqBodyApp buildBodyApp() {
        ReqBodyApp reqBodyApp = new ReqBodyApp();

        if (TextUtils.isEmpty(SdkConfig.accountName)) {
            reqBodyApp.setId(SharedPrefUtils.getInstance().getString("WY_APP_ID"));
        } else {
            reqBodyApp.setId(SdkConfig.accountName);
        }

        // The remaining app fields come straight from the SdkConfig fields shown and from the
        // application's package name, all read at call time with no fallback.
        reqBodyApp.setName(DeviceUtil.getAppName());
        // If AppUtils.getAppContext() returns null at this point, this call throws
        // NullPointerException and no body that includes the app block can be built.
        reqBodyApp.setBundle_id(AppUtils.getAppContext().getPackageName());
        reqBodyApp.setVersion(SdkConfig.serverUrlBackup);
        reqBodyApp.setPackage_id(SdkConfig.serverUrlAlt);
        reqBodyApp.setGameVersionCode(SdkConfig.cdnHostE);
        reqBodyApp.setGameVersionName(SdkConfig.cdnHostF);
        return reqBodyApp;
    }

    /**
     * A non-empty SdkConfig.orderIdPending takes precedence, and DeviceUtil is queried only as a fallback.
     */
    private ReqBodyDevice buildBodyDevice() {
        ReqBodyDevice reqBodyDevice = new ReqBodyDevice();

        // Validity here is judged by AppUtils.isValidText rather than TextUtils.isEmpty, unlike
        // the SdkConfig fallbacks in buildBodyApp and buildBodyUser.
        if (AppUtils.isValidText(SdkConfig.orderIdPending)) {
            reqBodyDevice.setId(SdkConfig.orderIdPending);
        } else {
            reqBodyDevice.setId(DeviceUtil.getDeviceId());
        }

        return reqBodyDevice;
    }

    private ReqBodySdk buildBodySdk() {
        ReqBodySdk reqBodySdk = new ReqBodySdk();
        // Platform and type are read from the string resources named wy_sdk_id and wy_sdk_type,
        // looked up by name at run time. The SDK version comes from SdkConfig.cdnHostA.
        reqBodySdk.setPlatform(AppUtils.getStringById(AppUtils.getResourceId("wy_sdk_id", "string")));
        reqBodySdk.setType(AppUtils.getStringById(AppUtils.getResourceId("wy_sdk_type", "string")));
        reqBodySdk.setVersion(SdkConfig.cdnHostA);

        // The other channel id is looked up once and used for two fields with different tests.
        // Campaign requires AppUtils.isAllDigits, while otherCampaign only requires it to be non-empty.
        String otherChannelId = FusionUtil.getInstance().getOtherChannelId(AppUtils.getAppContext());
        // When the other channel id fails the validity check, campaign falls back to
        // SdkConfig.serverUrlMain.
        if (AppUtils.isAllDigits(otherChannelId)) {
            reqBodySdk.setCampaign(otherChannelId);
        } else {
            reqBodySdk.setCampaign(SdkConfig.serverUrlMain);
        }

        reqBodySdk.setPkg_extend(SdkConfig.appKeyConfig);

        // TextUtils.isEmpty is true for null as well as for "", so otherCampaign is never null
        // here, and the same holds for box below.
        if (!TextUtils.isEmpty(otherChannelId)) {
            reqBodySdk.setOtherCampaign(otherChannelId);
        } else {
            reqBodySdk.setOtherCampaign("");
        }

        if (!TextUtils.isEmpty(FusionUtil.getInstance().getBoxId())) {
            reqBodySdk.setBox(FusionUtil.getInstance().getBoxId());
        } else {
            reqBodySdk.setBox("");
        }

        return reqBodySdk;
    }

    /**
     * SdkConfig's stored user id and token take precedence over the arguments. An argument is used
     * only when it is non-empty and not the literal string "null". With neither available, the
     * field is left unset.
     */
    private ReqBodyUser buildBodyUser(String uid, String token) {
        ReqBodyUser reqBodyUser = new ReqBodyUser();

        // Example: with SdkConfig.pwdStorageKey empty, uid "1001" sets the id to "1001", while uid
        // "null" or "" leaves it unset. With pwdStorageKey "88", the id is "88" whatever uid is.
        if (!TextUtils.isEmpty(SdkConfig.pwdStorageKey)) {
            reqBodyUser.setId(SdkConfig.pwdStorageKey);
        } else if (!TextUtils.isEmpty(uid) && !uid.equals("null")) {
            reqBodyUser.setId(uid);
        }

        // The token follows the same precedence independently of the id. The id can therefore come
        // from the argument while the token comes from SdkConfig, or the other way round.
        if (!TextUtils.isEmpty(SdkConfig.userIdKey)) {
            reqBodyUser.setToken(SdkConfig.userIdKey);
        } else if (!TextUtils.isEmpty(token) && !token.equals("null")) {
            reqBodyUser.setToken(token);
        }

        return reqBodyUser;
    }

    public String sendRoleInfo(WyRoleInfo wyRoleInfo) {
        ReqSendRoleInfoBody reqSendRoleInfoBody = new ReqSendRoleInfoBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // wyRoleInfo must be non-null, because it is dereferenced here and again for the uid on
        // the next line.
        ReqSendRoleInfo buildRoleInfo = buildRoleInfo(wyRoleInfo);
        // Only the role's uid is passed, and the token always comes from SdkConfig.
        ReqBodyUser buildBodyUser = buildBodyUser(wyRoleInfo.getUid(), "");

        reqSendRoleInfoBody.setRole(buildRoleInfo);
        reqSendRoleInfoBody.setUser(buildBodyUser);
        reqSendRoleInfoBody.setTimestamp(timestamp);
        return toJson(reqSendRoleInfoBody);
    }

    private ReqCheckOrder buildCheckOrderBody(String orderId) {
        ReqCheckOrder reqCheckOrder = new ReqCheckOrder();
        reqCheckOrder.setId(orderId);
        return reqCheckOrder;
    }

    /**
     * Sends only the user block and the timestamp, with no app, device or SDK block. uid and token
     * are fallbacks behind SdkConfig's stored values.
     */
    public String subscribe(String uid, String token) {
        ReqSubscribeBody reqSubscribeBody = new ReqSubscribeBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser buildBodyUser = buildBodyUser(uid, token);
        reqSubscribeBody.setUser(buildBodyUser);
        reqSubscribeBody.setTimestamp(timestamp);
        return toJson(reqSubscribeBody);
    }

    /**
     * Wraps the type and content in a data block and sends it with the full app, device and SDK
     * blocks. There is no user block.
     */
    public String testReport(String type, String content) {
        ReqTestReportBody reqTestReportBody = new ReqTestReportBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildBodyApp = buildBodyApp();
        ReqBodyDevice buildBodyDevice = buildBodyDevice();
        ReqBodySdk buildBodySdk = buildBodySdk();
        ReqTestReportData buildTestReportData = buildTestReportData(type, content);
        reqTestReportBody.setData(buildTestReportData);
        reqTestReportBody.setApp(buildBodyApp);
        reqTestReportBody.setDevice(buildBodyDevice);
        reqTestReportBody.setSdk(buildBodySdk);
        reqTestReportBody.setTimestamp(timestamp);
        return toJson(reqTestReportBody);
    }

    /**
     * Convenience form without a captcha. The two nulls leave both captcha fields unset in the
     * body.
     */
    public String sendSmsCode(String mobile, String purpose) {
        return sendSmsCodeWithCaptcha(mobile, purpose, null, null);
    }

    public String sendSmsCodeWithCaptcha(String mobile, String purpose, String captcha, String captchaId) {
        ReqSmsCodeBody reqSmsCodeBody = new ReqSmsCodeBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildBodyApp = buildBodyApp();
        ReqBodyDevice buildBodyDevice = buildBodyDevice();
        ReqBodySdk buildBodySdk = buildBodySdk();
        reqSmsCodeBody.setMobile(mobile);
        reqSmsCodeBody.setPurpose(purpose);
        // TextUtils.isEmpty treats null and "" alike, so captcha and captcha_id are set only when
        // the caller has a real value. A body built without them carries whatever defaults
        // ReqSmsCodeBody has.
        if (!TextUtils.isEmpty(captcha)) {
            reqSmsCodeBody.setCaptcha(captcha);
        }
        if (!TextUtils.isEmpty(captchaId)) {
            reqSmsCodeBody.setCaptcha_id(captchaId);
        }
        reqSmsCodeBody.setApp(buildBodyApp);
        reqSmsCodeBody.setDevice(buildBodyDevice);
        reqSmsCodeBody.setSdk(buildBodySdk);
        reqSmsCodeBody.setTimestamp(timestamp);
        return toJson(reqSmsCodeBody);
    }

    /**
     * Channel info and reg id are passed through unchanged, with the full app, device and SDK
     * blocks and no user block.
     */
    public String vivoReport(String channelInfo, String regId) {
        ReqVivoReportBody reqVivoReportBody = new ReqVivoReportBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildBodyApp = buildBodyApp();
        ReqBodyDevice buildBodyDevice = buildBodyDevice();
        ReqBodySdk buildBodySdk = buildBodySdk();
        reqVivoReportBody.setChannel_info(channelInfo);
        reqVivoReportBody.setReg_id(regId);
        reqVivoReportBody.setApp(buildBodyApp);
        reqVivoReportBody.setDevice(buildBodyDevice);
        reqVivoReportBody.setSdk(buildBodySdk);
        reqVivoReportBody.setTimestamp(timestamp);
        return toJson(reqVivoReportBody);
    }

    public String wxBind(String code) {
        ReqWxBindBody reqWxBindBody = new ReqWxBindBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Empty arguments mean the user block is filled only from SdkConfig.
        ReqBodyUser buildBodyUser = buildBodyUser("", "");
        // The appid comes only from SdkConfig.lastPopupId. A bind can therefore go out without an
        // appid in a state where a login would have taken it from the wxAppId preference.
        ReqWxBindWeixin buildWxBindWeixin = buildWxBindWeixin(code);
        reqWxBindBody.setUser(buildBodyUser);
        reqWxBindBody.setWeixin(buildWxBindWeixin);
        reqWxBindBody.setTimestamp(timestamp);
        return toJson(reqWxBindBody);
    }

    // Collects device details; 14-character identifiers are treated as MEID, 15-character ones as IMEI.
    public ReqInitExtend buildInitExtend() {
        ReqInitExtend reqInitExtend = new ReqInitExtend();
        reqInitExtend.setName(DeviceUtil.getDeviceName());
        // Everything inside this try is identifier probing, including the ad id. An exception is
        // printed and swallowed: fields set before the throw stay set, later identifiers stay
        // unset, and the screen and hardware fields after the block are still filled.
        try {
            reqInitExtend.setAdid(DeviceUtil.getAdid());
            // i holds SDK_INT only for choosing the branch. The loops below reuse i as their
            // index, so code added after them must not read i as the API level.
            int i = Build.VERSION.SDK_INT;
            // Below API 26 the code pools up to nine candidate strings from the IMEI map, the slot
            // getters, the plain IMEI and the slot device ids, in that order. It then classifies
            // them purely by length.
            if (i < 26) {
                Map imeiMap = DeviceUtil.getImeiMap();
                // A missing or null map entry becomes "", and the empty checks below then keep it
                // out of the pool.
                String mapMeid = imeiMap.get("meid") != null ? imeiMap.get("meid").toString() : "";
                String mapImei1 = imeiMap.get("imei1") != null ? imeiMap.get("imei1").toString() : "";
                String mapImei2 = imeiMap.get("imei2") != null ? imeiMap.get("imei2").toString() : "";
                String slotMeid = DeviceUtil.getMeidForSlot(0);
                String slotImei0 = DeviceUtil.getImeiForSlot(0);
                String slotImei1 = DeviceUtil.getImeiForSlot(1);
                String deviceImei = DeviceUtil.getImei();
                String slotDeviceId0 = DeviceUtil.getDeviceIdForSlot(0);
                String slotDeviceId1 = DeviceUtil.getDeviceIdForSlot(1);
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                if (!TextUtils.isEmpty(mapMeid)) {
                    arrayList.add(mapMeid);
                }
                if (!TextUtils.isEmpty(mapImei1)) {
                    arrayList.add(mapImei1);
                }
                if (!TextUtils.isEmpty(mapImei2)) {
                    arrayList.add(mapImei2);
                }
                if (!TextUtils.isEmpty(slotMeid)) {
                    arrayList.add(slotMeid);
                }
                if (!TextUtils.isEmpty(slotImei0)) {
                    arrayList.add(slotImei0);
                }
                if (!TextUtils.isEmpty(slotImei1)) {
                    arrayList.add(slotImei1);
                }
                if (!TextUtils.isEmpty(deviceImei)) {
                    arrayList.add(deviceImei);
                }
                if (!TextUtils.isEmpty(slotDeviceId0)) {
                    arrayList.add(slotDeviceId0);
                }
                if (!TextUtils.isEmpty(slotDeviceId1)) {
                    arrayList.add(slotDeviceId1);
                }

                String meid = "";
                for (i = 0; i < arrayList.size(); i++) {
                    // The MEID is the first 14-character candidate in pool order, and the isEmpty
                    // test stops later ones from replacing it. Example: a pool of [14-character X,
                    // 15-character A, 14-character Y] gives meid X. Candidates of any other length
                    // are ignored.
                    if (((String) arrayList.get(i)).length() == 14 && TextUtils.isEmpty(meid)) {
                        meid = (String) arrayList.get(i);
                        reqInitExtend.setMeid(meid);
                    }

                    // Every 15-character candidate is kept at this stage, duplicates included.
                    // Several sources can return the same value, and the next step removes the
                    // repeats.
                    if (((String) arrayList.get(i)).length() == 15) {
                        arrayList2.add(arrayList.get(i));
                    }
                }

                // LinkedHashSet drops duplicates, and the sort then orders the values as strings,
                // so imei and imei2 follow lexical order rather than slot order. Example: slot 0
                // gives 222222222222222 and slot 1 gives 111111111111111, which the map also
                // reports. After dedup and sort the list is [111111111111111, 222222222222222], so
                // imei is the 111 value and imei2 the 222 value.
                ArrayList arrayList3 = new ArrayList(new LinkedHashSet(arrayList2));
                Collections.sort(arrayList3);
                String firstImei = "";
                String secondImei = "";
                // Takes the first two distinct entries. A third or later IMEI is dropped, and with
                // only one IMEI, secondImei stays empty and imei2 is never set on the body.
                for (i = 0; i < arrayList3.size(); i++) {
                    if (((String) arrayList3.get(i)).length() == 15) {
                        if (TextUtils.isEmpty(firstImei)) {
                            firstImei = (String) arrayList3.get(i);
                        } else if (!((String) arrayList3.get(i)).equals(firstImei) && TextUtils.isEmpty(secondImei)) {
                            secondImei = (String) arrayList3.get(i);
                        }
                    }
                }

                // The values are also written to SdkConfig. A device reporting only one IMEI leaves
                // SdkConfig.imei2 holding whatever it held before.
                if (AppUtils.isValidText(firstImei)) {
                    reqInitExtend.setImei(firstImei);
                    SdkConfig.imei1 = firstImei;
                }

                if (AppUtils.isValidText(secondImei)) {
                    reqInitExtend.setImei2(secondImei);
                    SdkConfig.imei2 = secondImei;
                }

            } else if (i >= 26) {
                String deviceMeid = DeviceUtil.getDeviceMeid();
                // The device-level MEID is used when it is exactly 14 characters. Otherwise slot
                // 0's MEID is tried under the same rule, and if neither qualifies, meid stays
                // unset.
                if (TextUtils.isEmpty(deviceMeid) || deviceMeid.length() != 14) {
                    String slotMeid = DeviceUtil.getMeidForSlot(0);
                    if (!TextUtils.isEmpty(slotMeid) && slotMeid.length() == 14) {
                        reqInitExtend.setMeid(slotMeid);
                    }
                } else {
                    reqInitExtend.setMeid(deviceMeid);
                }

                String deviceImei = DeviceUtil.getImei();
                String secondaryImei = DeviceUtil.getSecondaryImei();
                String slotImei0 = DeviceUtil.getImeiForSlot(0);
                String slotImei1 = DeviceUtil.getImeiForSlot(1);
                ArrayList arrayList4 = new ArrayList();

                // Only values of exactly 15 characters enter this pool, so the length test in the
                // selection loop below always passes here.
                if (!TextUtils.isEmpty(deviceImei) && deviceImei.length() == 15) {
                    arrayList4.add(deviceImei);
                }

                if (!TextUtils.isEmpty(secondaryImei) && secondaryImei.length() == 15) {
                    arrayList4.add(secondaryImei);
                }

                if (!TextUtils.isEmpty(slotImei0) && slotImei0.length() == 15) {
                    arrayList4.add(slotImei0);
                }

                if (!TextUtils.isEmpty(slotImei1) && slotImei1.length() == 15) {
                    arrayList4.add(slotImei1);
                }

                // Applies the same dedup, lexical sort and first-two selection as the branch for
                // older API levels. With two distinct IMEIs, imei is always the lexically smaller
                // one.
                ArrayList arrayList5 = new ArrayList(new LinkedHashSet(arrayList4));
                Collections.sort(arrayList5);

                String firstImei = "";
                String secondImei = "";
                for (i = 0; i < arrayList5.size(); i++) {
                    if (((String) arrayList5.get(i)).length() == 15) {
                        if (TextUtils.isEmpty(firstImei)) {
                            firstImei = (String) arrayList5.get(i);
                        } else if (!((String) arrayList5.get(i)).equals(firstImei) && TextUtils.isEmpty(secondImei)) {
                            secondImei = (String) arrayList5.get(i);
                        }
                    }
                }

                // As in the other branch, SdkConfig.imei1 keeps its earlier value when no IMEI was
                // found at all.
                if (AppUtils.isValidText(firstImei)) {
                    reqInitExtend.setImei(firstImei);
                    SdkConfig.imei1 = firstImei;
                }
                if (AppUtils.isValidText(secondImei)) {
                    reqInitExtend.setImei2(secondImei);
                    SdkConfig.imei2 = secondImei;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These three identifiers are set to empty strings after the probing, whatever happened in
        // the try block.
        reqInitExtend.setOaid("");
        reqInitExtend.setUdid("");
        reqInitExtend.setVaid("");

        // The screen string always puts the larger dimension first. Width 2340 and height 1080
        // give "2340x1080" with landscape "1". Width 1080 and height 2340 give "2340x1080" with
        // landscape "2". Equal sides take the else branch and report "2".
        if (DeviceUtil.getScreenWidth() > DeviceUtil.getScreenHeight()) {
            reqInitExtend.setScreen(DeviceUtil.getScreenWidth() + "x" + DeviceUtil.getScreenHeight());
            reqInitExtend.setLandscape("1");
        } else {
            reqInitExtend.setScreen(DeviceUtil.getScreenHeight() + "x" + DeviceUtil.getScreenWidth());
            reqInitExtend.setLandscape("2");
        }

        reqInitExtend.setScale(String.valueOf(DeviceUtil.getScreenDensity()));
        reqInitExtend.setVendor(DeviceUtil.getManufacturer());
        reqInitExtend.setBrand(DeviceUtil.getBrand());
        reqInitExtend.setProduct(DeviceUtil.getProduct());
        reqInitExtend.setModel(DeviceUtil.getModel());
        reqInitExtend.setLang(DeviceUtil.getLanguage());
        reqInitExtend.setVersion(DeviceUtil.getSystemVersion());
        reqInitExtend.setHardware(DeviceUtil.getHardware());
        reqInitExtend.setCpu_core(String.valueOf(DeviceUtil.getCpuCoreCount()));
        reqInitExtend.setCpu_arch(DeviceUtil.getCpuAbi());
        reqInitExtend.setMac(ChannelConfig.getInstance().getMacAddress2());
        reqInitExtend.setOs("Android");
        reqInitExtend.setOsv(DeviceUtil.getOsVersion());
        reqInitExtend.setWifi(DeviceUtil.getWifiName());
        reqInitExtend.setPhone(DeviceUtil.getPhoneNumber());
        reqInitExtend.setDpi_x(DeviceUtil.getXdpi());
        reqInitExtend.setDpi_y(DeviceUtil.getYdpi());
        // Any false result from isWifi is reported as "cellular". No separate value exists for
        // other connection states.
        reqInitExtend.setNetwork(NetworkUtil.isWifi() ? "wifi" : "cellular");
        reqInitExtend.setSimulator(DeviceUtil.isEmulator(AppUtils.getAppContext()) ? "1" : "0");
        reqInitExtend.setClick_id(FusionUtil.getInstance().getOtherClickId(AppUtils.getAppContext()));
        // The negated test still maps a present SIM to "1" and no SIM to "0", the same encoding
        // the simulator flag uses.
        reqInitExtend.setSim_card(!DeviceUtil.hasSimCard() ? "0" : "1");

        return reqInitExtend;
    }

    /**
     * The account is identified only through SdkConfig's user values. If both are empty, the user
     * block goes out with neither id nor token set.
     */
    public String removeAccount() {
        ReqAccountRemoveBody reqAccountRemoveBody = new ReqAccountRemoveBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser buildBodyUser = buildBodyUser("", "");
        reqAccountRemoveBody.setUser(buildBodyUser);
        reqAccountRemoveBody.setTimestamp(timestamp);
        return toJson(reqAccountRemoveBody);
    }

    /**
     * uid only fills the user id when SdkConfig has none, and the token always comes from
     * SdkConfig. The ad fields are sent as the caller's strings.
     */
    public String viewAd(String uid, String type, String count, String time, String remark) {
        ReqAdViewBody reqAdViewBody = new ReqAdViewBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqAdView buildAdView = buildAdView(type, count, time, remark);
        ReqBodyUser buildBodyUser = buildBodyUser(uid, "");
        reqAdViewBody.setAdview(buildAdView);
        reqAdViewBody.setUser(buildBodyUser);
        reqAdViewBody.setTimestamp(timestamp);
        return toJson(reqAdViewBody);
    }

    /**
     * The mobile number and SMS code go in unchecked. uid is used only when SdkConfig has no
     * stored user id.
     */
    public String bindPhone(String uid, String mobile, String smsCode) {
        ReqBindPhoneBody reqBindPhoneBody = new ReqBindPhoneBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser buildBodyUser = buildBodyUser(uid, "");
        reqBindPhoneBody.setMobile(mobile);
        reqBindPhoneBody.setSms_code(smsCode);
        reqBindPhoneBody.setUser(buildBodyUser);
        reqBindPhoneBody.setTimestamp(timestamp);
        return toJson(reqBindPhoneBody);
    }

    /**
     * The boost string is sent as given, with the full app, device and SDK blocks and no user
     * block.
     */
    public String boostSend(String boost) {
        ReqBoostSendBody reqBoostSendBody = new ReqBoostSendBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildBodyApp = buildBodyApp();
        ReqBodyDevice buildBodyDevice = buildBodyDevice();
        ReqBodySdk buildBodySdk = buildBodySdk();
        reqBoostSendBody.setBoost(boost);
        reqBoostSendBody.setApp(buildBodyApp);
        reqBoostSendBody.setDevice(buildBodyDevice);
        reqBoostSendBody.setSdk(buildBodySdk);
        reqBoostSendBody.setTimestamp(timestamp);
        return toJson(reqBoostSendBody);
    }

    /**
     * Both passwords are placed in the body exactly as passed, and the user is identified only
     * from SdkConfig.
     */
    public String changePassword(String oldPassword, String newPassword) {
        ReqChangePwdBody reqChangePwdBody = new ReqChangePwdBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser buildBodyUser = buildBodyUser("", "");
        reqChangePwdBody.setOld_password(oldPassword);
        reqChangePwdBody.setNew_password(newPassword);
        reqChangePwdBody.setUser(buildBodyUser);
        reqChangePwdBody.setTimestamp(timestamp);
        return toJson(reqChangePwdBody);
    }

    /**
     * The order is identified only by orderId. The user block relies entirely on SdkConfig values.
     */
    public String checkOrder(String orderId) {
        ReqCheckOrderBody reqCheckOrderBody = new ReqCheckOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser buildBodyUser = buildBodyUser("", "");
        ReqCheckOrder buildCheckOrderBody = buildCheckOrderBody(orderId);
        reqCheckOrderBody.setOrder(buildCheckOrderBody);
        reqCheckOrderBody.setUser(buildBodyUser);
        reqCheckOrderBody.setTimestamp(timestamp);
        return toJson(reqCheckOrderBody);
    }

    /**
     * Builds the same body as createOrder plus a caller-built extend block, attached as passed
     * even when null. A change to the order or user handling should go into both methods.
     */
    public String createOrderWithExtend(String src, WyPayInfo wyPayInfo, ReqCreateOrderExtend reqCreateOrderExtend) {
        ReqCreateOrderBody reqCreateOrderBody = new ReqCreateOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqCreateOrder buildCreateOrder = buildCreateOrder(src, wyPayInfo);
        ReqBodyUser buildBodyUser = buildBodyUser(wyPayInfo.getUid(), "");
        reqCreateOrderBody.setOrder(buildCreateOrder);
        reqCreateOrderBody.setUser(buildBodyUser);
        reqCreateOrderBody.setExtend(reqCreateOrderExtend);
        reqCreateOrderBody.setTimestamp(timestamp);
        return toJson(reqCreateOrderBody);
    }

    /**
     * wyPayInfo supplies the order fields and the fallback uid, while the token comes only from
     * SdkConfig. A null wyPayInfo throws NullPointerException while building the order block.
     */
    public String createOrder(String src, WyPayInfo wyPayInfo) {
        ReqCreateOrderBody reqCreateOrderBody = new ReqCreateOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqCreateOrder buildCreateOrder = buildCreateOrder(src, wyPayInfo);
        ReqBodyUser buildBodyUser = buildBodyUser(wyPayInfo.getUid(), "");
        reqCreateOrderBody.setOrder(buildCreateOrder);
        reqCreateOrderBody.setUser(buildBodyUser);
        reqCreateOrderBody.setTimestamp(timestamp);
        return toJson(reqCreateOrderBody);
    }

    /**
     * Sends every shared block, including a user block filled from SdkConfig alone.
     */
    public String getLbServerUrl() {
        ReqGetLbServerUrlBody reqGetLbServerUrlBody = new ReqGetLbServerUrlBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildBodyApp = buildBodyApp();
        ReqBodyDevice buildBodyDevice = buildBodyDevice();
        ReqBodySdk buildBodySdk = buildBodySdk();
        ReqBodyUser buildBodyUser = buildBodyUser("", "");
        reqGetLbServerUrlBody.setApp(buildBodyApp);
        reqGetLbServerUrlBody.setDevice(buildBodyDevice);
        reqGetLbServerUrlBody.setSdk(buildBodySdk);
        reqGetLbServerUrlBody.setUser(buildBodyUser);
        reqGetLbServerUrlBody.setTimestamp(timestamp);
        return toJson(reqGetLbServerUrlBody);
    }

    /**
     * Builds exactly the same body as getLbServerUrl. The two are interchangeable here, so a
     * change to one belongs in the other as well.
     */
    public String getLbServerUrlBackup() {
        ReqGetLbServerUrlBody reqGetLbServerUrlBody = new ReqGetLbServerUrlBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildBodyApp = buildBodyApp();
        ReqBodyDevice buildBodyDevice = buildBodyDevice();
        ReqBodySdk buildBodySdk = buildBodySdk();
        ReqBodyUser buildBodyUser = buildBodyUser("", "");
        reqGetLbServerUrlBody.setApp(buildBodyApp);
        reqGetLbServerUrlBody.setDevice(buildBodyDevice);
        reqGetLbServerUrlBody.setSdk(buildBodySdk);
        reqGetLbServerUrlBody.setUser(buildBodyUser);
        reqGetLbServerUrlBody.setTimestamp(timestamp);
        return toJson(reqGetLbServerUrlBody);
    }

    /**
     * The id type and value are passed through unchanged with the app, device and SDK blocks and
     * no user block.
     */
    public String fusionIdReport(String idType, String idValue) {
        ReqFusionIdReportBody reqFusionIdReportBody = new ReqFusionIdReportBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildBodyApp = buildBodyApp();
        ReqBodyDevice buildBodyDevice = buildBodyDevice();
        ReqBodySdk buildBodySdk = buildBodySdk();
        reqFusionIdReportBody.setId_type(idType);
        reqFusionIdReportBody.setId_value(idValue);
        reqFusionIdReportBody.setApp(buildBodyApp);
        reqFusionIdReportBody.setDevice(buildBodyDevice);
        reqFusionIdReportBody.setSdk(buildBodySdk);
        reqFusionIdReportBody.setTimestamp(timestamp);
        return toJson(reqFusionIdReportBody);
    }

    /**
     * Channel info is sent as given, with the app, device and SDK blocks and no user block.
     */
    public String hwReport(String channelInfo) {
        ReqHwReportBody reqHwReportBody = new ReqHwReportBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildBodyApp = buildBodyApp();
        ReqBodyDevice buildBodyDevice = buildBodyDevice();
        ReqBodySdk buildBodySdk = buildBodySdk();
        reqHwReportBody.setChannel_info(channelInfo);
        reqHwReportBody.setApp(buildBodyApp);
        reqHwReportBody.setDevice(buildBodyDevice);
        reqHwReportBody.setSdk(buildBodySdk);
        reqHwReportBody.setTimestamp(timestamp);
        return toJson(reqHwReportBody);
    }

    /**
     * The only body in this class built with the extended device block. Calling init therefore
     * also refreshes SdkConfig.imei1 and imei2 whenever the probing finds IMEIs.
     */
    public String init() {
        ReqInitBody reqInitBody = new ReqInitBody();
        ReqBodyApp buildBodyApp = buildBodyApp();
        ReqInitDevice buildInitDevice = buildInitDevice();
        ReqBodySdk buildBodySdk = buildBodySdk();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        reqInitBody.setApp(buildBodyApp);
        reqInitBody.setDevice(buildInitDevice);
        reqInitBody.setSdk(buildBodySdk);
        reqInitBody.setTimestamp(timestamp);
        return toJson(reqInitBody);
    }

    /**
     * loginType must be a decimal integer string. Integer.parseInt throws NumberFormatException
     * for null or non-numeric input before anything is serialized. App, device and SDK blocks go
     * on every login body, and the type only decides which credential fields are added.
     */
    public String login(String uid, String token, String username, String password, String loginType, String wxCode, String mobile, String smsCode, String loginToken, String tokenType, ReqLoginOauth reqLoginOauth) {
        ReqLoginBody reqLoginBody = new ReqLoginBody();
        ReqBodyApp buildBodyApp = buildBodyApp();
        ReqBodyDevice buildBodyDevice = buildBodyDevice();
        ReqBodySdk buildBodySdk = buildBodySdk();
        // The user block and the WeChat block are built for every type. SdkConfig and the wxAppId
        // preference are therefore read even when the chosen type discards them.
        ReqBodyUser buildBodyUser = buildBodyUser(uid, token);
        ReqLoginWx buildLoginWx = buildLoginWx(wxCode);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        switch (Integer.parseInt(loginType)) {
            case 0:
            case 7:
                // OAuth data is only sent for these login types
                if (reqLoginOauth != null) {
                    reqLoginBody.setOauth(reqLoginOauth);
                }
                break;
            case 1:
                reqLoginBody.setUsername(username);
                reqLoginBody.setPassword(password);
                break;
            // Type 2 and any unlisted number add no credentials. Such a body carries only the
            // shared blocks and the timestamp.
            case 2:
            default:
                break;
            case 3:
                reqLoginBody.setMobile(mobile);
                reqLoginBody.setSms_code(smsCode);
                break;
            // Type 4 is the only login type that attaches the user block. So uid and token take
            // effect only here, and SdkConfig user values still win over them.
            case 4:
                reqLoginBody.setUsername(username);
                reqLoginBody.setPassword(password);
                reqLoginBody.setUser(buildBodyUser);
                break;
            case 5:
                reqLoginBody.setWeixin(buildLoginWx);
                break;
            // Type 6 sends loginToken with its token type. This token is separate from the token
            // argument, which only feeds the user block for type 4.
            case 6:
                reqLoginBody.setToken(loginToken);
                reqLoginBody.setType(tokenType);
                break;
        }
        reqLoginBody.setApp(buildBodyApp);
        reqLoginBody.setDevice(buildBodyDevice);
        reqLoginBody.setSdk(buildBodySdk);
        reqLoginBody.setTimestamp(timestamp);
        return toJson(reqLoginBody);
    }

    /**
     * Mutates the caller's body by overwriting its timestamp, then serializes it. No shared blocks
     * are added, so the caller must supply everything else.
     */
    public String notifyServer(ReqNotifyServerBody reqNotifyServerBody) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        reqNotifyServerBody.setTimestamp(timestamp);
        return toJson(reqNotifyServerBody);
    }

    public String openCloseApp(String openApp, String closeApp) {
        ReqOpenCloseAppBody reqOpenCloseAppBody = new ReqOpenCloseAppBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildBodyApp = buildBodyApp();
        ReqBodyDevice buildBodyDevice = buildBodyDevice();
        ReqBodySdk buildBodySdk = buildBodySdk();
        // Each list holds exactly one element, the given argument, even when that argument is
        // null.
        reqOpenCloseAppBody.setOpen(Arrays.asList(openApp));
        reqOpenCloseAppBody.setClose(Arrays.asList(closeApp));
        reqOpenCloseAppBody.setApp(buildBodyApp);
        reqOpenCloseAppBody.setDevice(buildBodyDevice);
        reqOpenCloseAppBody.setSdk(buildBodySdk);
        reqOpenCloseAppBody.setTimestamp(timestamp);
        return toJson(reqOpenCloseAppBody);
    }

    /**
     * The order is given by id and pay method, and the user comes only from SdkConfig.
     */
    public String orderExtra(String orderId, String payMethod) {
        ReqOrderExtraBody reqOrderExtraBody = new ReqOrderExtraBody();
        ReqOrderExtraOrder buildOrderExtraOrder = buildOrderExtraOrder(orderId, payMethod);
        ReqBodyUser buildBodyUser = buildBodyUser("", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        reqOrderExtraBody.setOrder(buildOrderExtraOrder);
        reqOrderExtraBody.setUser(buildBodyUser);
        reqOrderExtraBody.setTimestamp(timestamp);
        return toJson(reqOrderExtraBody);
    }

    /**
     * A null userInfo throws NullPointerException when its uid is read. The real id and name are
     * sent as given.
     */
    public String realName(String realId, String name, UserInfo userInfo) {
        ReqRealNameBody reqRealNameBody = new ReqRealNameBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The user's uid and token are only fallbacks, because SdkConfig values take precedence.
        ReqBodyUser buildBodyUser = buildBodyUser(userInfo.getUid(), userInfo.getToken());
        reqRealNameBody.setReal_id(realId);
        reqRealNameBody.setReal_name(name);
        reqRealNameBody.setUser(buildBodyUser);
        reqRealNameBody.setTimestamp(timestamp);
        return toJson(reqRealNameBody);
    }

    /**
     * No user block is attached. The mobile number and SMS code are the only account identifiers
     * in this body.
     */
    public String resetPassword(String mobile, String smsCode, String newPassword) {
        ReqResetPwdBody reqResetPwdBody = new ReqResetPwdBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp buildBodyApp = buildBodyApp();
        ReqBodyDevice buildBodyDevice = buildBodyDevice();
        ReqBodySdk buildBodySdk = buildBodySdk();
        reqResetPwdBody.setMobile(mobile);
        reqResetPwdBody.setSms_code(smsCode);
        reqResetPwdBody.setNew_password(newPassword);
        reqResetPwdBody.setApp(buildBodyApp);
        reqResetPwdBody.setDevice(buildBodyDevice);
        reqResetPwdBody.setSdk(buildBodySdk);
        reqResetPwdBody.setTimestamp(timestamp);
        return toJson(reqResetPwdBody);
    }

    /**
     * Like resetPassword, this body carries no user block. Username and password are sent exactly
     * as given, with the app, device and SDK blocks.
     */
    public String register(String username, String password) {
        ReqRegisterBody reqRegisterBody = new ReqRegisterBody();
        ReqBodyApp buildBodyApp = buildBodyApp();
        ReqBodyDevice buildBodyDevice = buildBodyDevice();
        ReqBodySdk buildBodySdk = buildBodySdk();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        reqRegisterBody.setUsername(username);
        reqRegisterBody.setPassword(password);
        reqRegisterBody.setApp(buildBodyApp);
        reqRegisterBody.setDevice(buildBodyDevice);
        reqRegisterBody.setSdk(buildBodySdk);
        reqRegisterBody.setTimestamp(timestamp);
        return toJson(reqRegisterBody);
    }
}
