/*
 * Holds the SDK's process-wide state in mutable static fields: account, device, order, role,
 * popup, update, URL and flag values that other classes read and write directly. Most fields start
 * empty, false, 0 or null and are filled in at runtime. The rest are read from
 * ChannelConfig.getInstance() when the class is initialized, in textual order, so ChannelConfig
 * must be ready before SdkConfig is first touched. No field is volatile or locked, so the language
 * gives no guarantee that a write on one thread is seen on another.
 */
package com.lorlenix.core;

import com.lorlenix.sdk.net.result.ResultInit.ResultInitActionsPopup;

import java.util.List;

public class SdkConfig {
    /**
     * Defaults are empty strings rather than null, so equals and length calls on them don't throw
     * before they are set.
     */
    public static String accountName = "";

    public static String accountToken = "";

    /**
     * Each final value is fixed at class load to whatever its ChannelConfig getter returned then.
     * For example, serverUrlMain holds getCampaignId()'s result, and later changes in
     * ChannelConfig never reach it.
     */
    public static final String serverUrlMain = ChannelConfig.getInstance().getCampaignId();
    public static final String serverUrlBackup = ChannelConfig.getInstance().getVersionId();
    public static final String serverUrlAlt = ChannelConfig.getInstance().getPackageId();
    /**
     * Unlike the final fields around it, appKeyConfig starts from ChannelConfig but can be
     * reassigned at runtime.
     */
    public static String appKeyConfig = ChannelConfig.getInstance().getSdkExtend();
    public static final String cdnHostA = ChannelConfig.getInstance().getSdkBuild();
    public static final String cdnHostB = ChannelConfig.getInstance().getSdkVersion();
    public static final String cdnHostC = ChannelConfig.getInstance().getSdkPrivacy();
    public static final String cdnHostD = ChannelConfig.getInstance().getSdkAgreement();
    public static final String cdnHostE = ChannelConfig.getInstance().getVersionCode();
    public static final String cdnHostF = ChannelConfig.getInstance().getVersionName();

    /**
     * ChangePwdPresenter passes this to AccountDao.updatePassword as the storage key for the
     * encoded password.
     */
    public static String pwdStorageKey = "";

    public static String userIdKey = "";

    public static String tokenKey = "";

    public static String phoneKey = "";

    public static String nickKey = "";

    public static String emailKey = "";

    /**
     * Boolean flags default to false here, except those explicitly set to true further down.
     */
    public static boolean autoLoginEnabled = false;

    public static String loginChannel = "";

    public static String deviceId = "";

    public static String oaidValue = "";

    public static String imei = "";

    public static String macAddress = "";

    public static String androidId = "";

    public static String appVersion = "";

    public static String sdkVersion = "";

    public static String packageName = "";

    public static String channelId = "";

    public static String gameId = "";

    /**
     * Both screen dimensions are 0 until assigned, so anything that divides by them must check
     * first.
     */
    public static int screenWidth = 0;

    public static int screenHeight = 0;

    public static String orderIdPending = "";

    public static String orderNoPending = "";

    public static String productIdPending = "";

    public static String productNamePending = "";

    /**
     * Kept as a String like the other order values, so it must be parsed before any arithmetic.
     */
    public static String priceFen = "";

    public static String currency = "";

    public static String extraInfo = "";

    public static String notifyUrl = "";

    public static String payType = "";

    public static String roleId = "";

    public static String roleName = "";

    public static String downloadPath = "";

    public static String serverName = "";

    public static String levelValue = "";

    public static String vipLevel = "";

    public static String customField = "";

    public static String ticketCode = "";

    public static String codeValue = "";

    public static String loginTime = "";

    public static String loginType = "";

    public static String wechatAppId = "";

    public static String wechatSecret = "";

    public static String qqAppId = "";

    public static String qqSecret = "";

    public static String alipayKey = "";

    /**
     * The only numeric setting stored as text, starting at "2048"; callers parse it before use.
     */
    public static String maxImageSize = "2048";

    public static boolean debugEnabled = false;

    public static boolean realNameRequired = false;

    public static String realNameToken = "";

    public static String phoneCode = "";

    public static String smsCode = "";

    public static String inviteCode = "";

    public static String regionCode = "";

    public static String agreementVersion = "";

    public static String privacyVersion = "";

    public static String bindPhone = "";

    public static String bindEmail = "";

    public static String captchaText = "";

    public static boolean captchaShown = false;

    public static String verifyKey = "";

    public static String verifyResult = "";

    public static String realName = "";

    public static String idCard = "";

    public static String faceVerifyKey = "";

    public static boolean payEnabled = false;

    public static boolean rememberPwd = false;

    public static String lastLoginAccount = "";

    public static boolean firstLaunch = false;

    /**
     * Null until an init reply supplies it, so readers must check before use.
     */
    public static ResultInitActionsPopup actionsPopup = null;
    public static String popupTitle = "";
    public static String popupContent = "";
    public static String popupButton = "";
    public static String popupUrl = "";
    public static String popupImage = "";
    public static String noticeTitle = "";
    public static String noticeContent = "";
    public static String noticeUrl = "";
    public static String updateVersion = "";
    public static String updateUrl = "";
    public static String updateDesc = "";
    public static String updateMd5 = "";
    public static String patchUrl = "";

    public static String patchMd5 = "";

    public static String patchSavePath = "";

    public static String apkPath = "";

    public static String installPath = "";

    public static String cacheDir = "";

    public static String logDir = "";

    public static String crashLog = "";

    public static boolean tempToken = false;

    public static boolean payOpen = false;

    public static String lastError = "";

    /**
     * The privacy and agreement URLs start from fixed addresses; their Html fields stay empty
     * until content is loaded.
     */
    public static String privacyUrl = "https://static.example/cdn/txt/privacy.html";

    public static String privacyHtml = "";

    public static String agreementUrl = "https://static.example/cdn/txt/agreement.html";

    public static String agreementHtml = "";

    public static String feedbackUrl = "";

    public static String helpUrl = "";

    public static String customerServiceUrl = "";

    public static String forumUrl = "";

    public static String downloadUrl = "";

    public static boolean autoUpdateEnabled = true;

    public static boolean loggedIn = false;

    public static boolean registered = false;

    public static String sessionKey = "";

    /**
     * Status values are numeric strings that start at "0", so compare them with equals, not ==.
     */
    public static String bindStatus = "0";

    public static String cookieValue = "";

    public static String userAgent = "";

    public static String refererUrl = "";

    public static String lastPayUrl = "";

    public static String lastOrderId = "";

    public static String lastOrderResult = "";

    public static String lastPopupId = "";

    public static String lastNoticeId = "";

    public static String lastShownTime = "";

    public static String lastEventId = "";

    public static String lastActionId = "";

    /**
     * These fields are also filled from ChannelConfig at class load but are not final, so runtime
     * code can overwrite them.
     */
    public static String appStoreId = ChannelConfig.getInstance().getGdtUid();

    public static String logUrl = ChannelConfig.getInstance().getGdtAppKey();

    public static String reportUrl = ChannelConfig.getInstance().getTtAppId();

    public static String uploadUrl = ChannelConfig.getInstance().getTtChannelId();

    public static String eventUrl = ChannelConfig.getInstance().getBdAppId();

    public static String statUrl = ChannelConfig.getInstance().getBdAppKey();

    public static String payCallbackUrl = ChannelConfig.getInstance().getUcAppId();

    public static String orderUrl = ChannelConfig.getInstance().getUcAppName();

    public static String loginUrl = ChannelConfig.getInstance().getUcChannelId();

    public static String initUrl = ChannelConfig.getInstance().getKsAppId();

    public static String registerUrl = ChannelConfig.getInstance().getKsAppName();

    public static String resetPwdUrl = ChannelConfig.getInstance().getKsChannelId();

    public static String bindUrl = ChannelConfig.getInstance().getAdParameterOne();

    public static String authUrl = ChannelConfig.getInstance().getAdParameterTwo();

    public static String tokenUrl = ChannelConfig.getInstance().getAdParameterThree();

    public static String refreshUrl = ChannelConfig.getInstance().getAdParameterFour();

    public static String logoutUrl = ChannelConfig.getInstance().getAdParameterFive();

    public static String lastUrlCache = "";

    public static boolean debugMode = false;

    public static String payStatus = "0";

    /**
     * Starts true, unlike most flags here, until code sets it otherwise.
     */
    public static boolean networkReady = true;

    public static boolean splashShown = false;

    public static boolean guideShown = false;

    public static String sdkTag = "";

    public static boolean agreed = false;

    public static boolean privacyAccepted = false;

    /**
     * Starts true, while firstLaunch above starts false; the two are separate fields.
     */
    public static boolean firstRun = true;

    public static String gameName = "";

    public static String gameIcon = "";

    public static String gameVersionName = "";

    public static String gameVersionCode = "";

    public static String channelName = "";

    public static String channelExtra = "";

    public static boolean inited = false;

    public static boolean loginShown = false;

    /**
     * retryCount and maxRetry both start at 0, so a count compared against maxRetry already meets
     * it before any limit is set.
     */
    public static int retryCount = 0;

    public static int maxRetry = 0;

    public static String sessionTag = "";

    /**
     * Lists start null, not empty, so iterating before assignment throws.
     */
    public static List<String> blackList = null;
    public static List<String> whiteList = null;
    public static List<String> productList = null;
    public static List<String> tagList = null;
    public static List<String> menuList = null;
    public static List<String> ruleList = null;

    public static boolean payReady = false;

    public static String apiVersion = "";

    public static int pageSize = 0;

    public static String lastSyncTime = "";

    public static String syncKey = "";

    public static String syncValue = "";

    public static String lastDeviceId = "";

    public static String lastPackage = "";

    public static String lastSdkTag = "";

    public static String bannerUrl = "";

    public static String bannerTitle = "";

    public static String bannerLink = "";

    public static String iconUrl = "";

    public static String iconTitle = "";

    /**
     * Starts true, so the SDK counts as enabled until something clears it.
     */
    public static boolean enabled = true;

    // Endpoint URLs from the init reply's api_list (also kept in the preferences under BaseUrl*).
    public static String baseUrlRegister = "";
    public static String baseUrlLogin = "";
    public static String baseUrlBoxLogin = "";
    public static String baseUrlGuestLogin = "";
    public static String baseUrlTokenLogin = "";
    public static String baseUrlMobileLogin = "";
    public static String baseUrlWxLogin = "";
    public static String baseUrlOneClickLogin = "";
    public static String baseUrlCoinOrder = "";
    public static String baseUrlCreateOrder = "";
    public static String baseUrlCoinOrderExtra = "";
    public static String baseUrlOrderExtra = "";
    public static String baseUrlCoinOrderCheck = "";
    public static String baseUrlCheckOrder = "";
    public static String baseUrlBindPhone = "";
    public static String baseUrlAdView = "";
    public static String baseUrlWxBind = "";
    public static String baseUrlAccountRemove = "";
    public static String baseUrlSendRoleInfo = "";
    public static String baseUrlBoost = "";
    public static String baseUrlOpenCloseApp = "";
    public static String baseUrlSmsCode = "";
    public static String baseUrlIdReport = "";
    public static String baseUrlResetPassword = "";
    public static String baseUrlChangePassword = "";
    public static String baseUrlTestReport = "";
    public static String baseUrlSubscribe = "";
    public static String baseUrlRealName = "";
    public static String baseUrlGetLbServiceUrl = "";
    public static String baseUrlGetLbVipServiceUrl = "";
    public static String baseUrlHwReport = "";
    public static String baseUrlVivoReport = "";

    // Init address; when set, init is sent here through BaseApi.redirectInit.
    public static String wyRedirectUrl = "";

    // IMEIs found while building the init request.
    public static String imei1 = "";
    /**
     * Both stay empty when no IMEI is found.
     */
    public static String imei2 = "";

    // Background image of the real-name screen (init config realname_bg).
    public static String realNameBgUrl = "";

    // Logo of the saved-accounts screen.
    public static String logoUrl = "";

    // Key of the third one-click login provider, shown on the check-info screen.
    public static String tOneClickKey = "";
}
