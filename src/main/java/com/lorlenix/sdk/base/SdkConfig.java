/*
 * Holds process-wide SDK configuration and session state as public static fields without
 * synchronisation, so any class or thread can read and overwrite them directly. Values come from
 * three sources: ChannelConfig, read once when the class is initialised; literal defaults; and
 * assignments made by other code at run time. The class declares no methods, so nothing here
 * resets a field; session values persist until they are overwritten or the process ends.
 * BaseFragment reads nickKey from a different class of the same name in com.lorlenix.core, not
 * from this one.
 */
package com.lorlenix.sdk.base;

import com.lorlenix.sdk.net.result.ResultInit.ResultInitActionsPopup;
import com.lorlenix.sdk.utils.ChannelConfig;

import java.util.List;

// 全局静态配置与运行时状态
public class SdkConfig {
    /**
     * The fields from here through lastLoginType have no initialiser, so the strings and lists
     * start as null, not empty, and forceUpdate starts false; readers must null-check them before
     * use.
     */
    public static String noticeTitle;
    public static String noticeContent;
    public static String noticeUrl;
    public static String activityUrl;
    public static String giftUrl;
    public static String forumUrl;
    public static String helpUrl;
    public static String userCenterUrl;
    public static String bindPhoneTip;
    public static String realNameTip;
    public static String antiAddictionTip;
    public static String payTip;
    public static String logoutTip;
    public static String updateTip;
    public static String updateUrl;
    public static String updateVersion;
    public static String downloadUrl;
    public static String shareTitle;
    public static String shareContent;
    public static String shareImageUrl;
    public static String shareUrl;
    public static boolean forceUpdate;
    /**
     * None of these lists is created here, so adding to one before something assigns it throws
     * NullPointerException.
     */
    public static List<String> loginTypes;
    public static List<String> payTypes;
    public static List<String> shareTypes;
    public static List<String> hostWhiteList;
    public static List<String> urlWhiteList;
    public static List<String> schemeWhiteList;
    public static String lastAccount;
    public static String lastLoginType;

    /**
     * From here on, fields not seeded from ChannelConfig start with literal defaults (empty
     * strings, false or 0) instead of null, except actionsPopup.
     */
    public static String appName = "";
    public static String appTag = "";
    /**
     * The final fields copy ChannelConfig getters during class initialisation, so they stay fixed
     * for the life of the process, and later changes in ChannelConfig are not seen here. Each one
     * reads a getter with a different name, so match them by the call, not the field name. If
     * getInstance or a getter throws here, class initialisation fails and every later use of
     * SdkConfig gets NoClassDefFoundError.
     */
    public static final String appKey = ChannelConfig.getInstance().getCampaignId();
    public static final String appSecret = ChannelConfig.getInstance().getVersionId();
    public static final String channelId = ChannelConfig.getInstance().getPackageId();
    /**
     * appVersion is seeded the same way but is not final, so other code can overwrite it after
     * start-up.
     */
    public static String appVersion = ChannelConfig.getInstance().getSdkExtend();
    public static final String deviceBrand = ChannelConfig.getInstance().getPlatformCode();
    public static final String deviceModel = ChannelConfig.getInstance().getSdkVersion();
    public static final String osVersion = ChannelConfig.getInstance().getSdkPrivacy();
    public static final String networkType = ChannelConfig.getInstance().getSdkAgreement();
    public static final String imei = ChannelConfig.getInstance().getVersionCode();
    public static final String oaid = ChannelConfig.getInstance().getVersionName();

    public static String userToken = "";
    public static String userId = "";
    public static String gameId = "";
    public static String gameName = "";
    public static String serviceEmail = "";
    public static String serviceQq = "";
    public static boolean debugEnabled = false;

    public static String wxLoginParam = "";
    public static String wxLoginSuccessCallback = "";
    public static String wxLoginCancelCallback = "";
    public static String wxLoginFailCallback = "";
    public static String authorizationCodeUrl = "";
    public static String authorizationCodeRegexp = "";
    public static String wxPaySuccessCallback = "";
    public static String wxLoginCallback = "";
    public static String wxLoginFailTip = "";
    public static String wxInfoCheckTip = "";
    public static String webviewLoginFailTip = "";
    public static int retryCount = 0;
    public static int maxRetryCount = 0;
    public static String shareTimelineFailTip = "";
    public static String shareSessionFailTip = "";
    public static String shareDefaultFailTip = "";
    public static String serverId = "";
    public static String serverName = "";
    public static String roleId = "";
    public static String roleName = "";
    public static String roleLevel = "";
    public static String vipLevel = "";
    public static String roleBalance = "";
    public static String partyName = "";
    public static String orderId = "";
    public static String productId = "";
    public static String productName = "";
    public static String productDesc = "";
    public static String payAmount = "";
    public static String payExtra = "";
    public static String payNotifyUrl = "";
    public static String payChannel = "";
    public static String paySign = "";
    public static String accountName = "";
    public static String nickName = "";
    public static String avatarUrl = "";
    public static String phoneNumber = "";
    public static String loginType = "";
    /**
     * keyLength is held as the string "2048", not an int, so numeric use requires parsing it.
     */
    public static String keyLength = "2048";
    public static boolean loggedIn = false;
    public static boolean realNameVerified = false;
    public static String realName = "";
    public static String idCardNumber = "";
    public static String birthday = "";
    public static String registerTime = "";
    public static String lastLoginTime = "";
    public static String refreshToken = "";
    public static String authCode = "";
    public static String openId = "";
    public static String unionId = "";
    public static boolean adult = false;
    public static String deviceId = "";
    public static String androidId = "";
    public static String macAddress = "";
    public static String ipAddress = "";
    public static String userAgent = "";
    public static boolean floatBallEnabled = false;
    public static boolean floatBallShowing = false;
    public static String floatBallIconUrl = "";
    public static boolean actionsPopupShown = false;
    /**
     * actionsPopup is explicitly null, unlike the empty-string defaults around it, so readers must
     * null-check it.
     */
    public static ResultInitActionsPopup actionsPopup = null;
    public static boolean agreementAccepted = false;
    public static String privacyText = "";
    /**
     * Unlike the other text and URL fields, privacyUrl and agreementUrl start with non-empty fixed
     * defaults, so they are usable before any configuration overwrites them.
     */
    public static String privacyUrl = "https://cdn.example/cdn/txt/privacy.html";
    public static String agreementText = "";
    public static String agreementUrl = "https://cdn.example/cdn/txt/agreement.html";
    public static String customerServiceUrl = "";
    public static String customerServiceQq = "";
    public static String customerServiceWechat = "";
    public static String customerServiceTime = "";
    public static String officialSite = "";
    public static String officialGroup = "";
    /**
     * autoLogin, showLoading, showLogout and firstLaunch are the only booleans that default to
     * true; every other boolean here starts false.
     */
    public static boolean autoLogin = true;
    public static boolean guestLoginEnabled = false;
    public static boolean phoneLoginEnabled = false;
    public static String lastPhone = "";
    /**
     * loginCount and reportInterval hold numbers as strings starting at "0", while
     * heartbeatInterval starts empty, so Integer.parseInt on it before assignment would throw
     * NumberFormatException.
     */
    public static String loginCount = "0";
    public static String splashAdId = "";
    public static String bannerAdId = "";
    public static String interstitialAdId = "";
    public static String rewardAdId = "";
    public static String nativeAdId = "";
    public static String fullScreenAdId = "";
    public static String adUserId = "";
    public static String adExtra = "";
    public static String adScene = "";
    public static String adRewardName = "";
    public static String adRewardAmount = "";
    /**
     * These fields are seeded from ChannelConfig like the final ones above but stay writable, and
     * here the getter names match the field names.
     */
    public static String gameKey = ChannelConfig.getInstance().getGameKey();
    public static String gameCode = ChannelConfig.getInstance().getGameCode();
    public static String subChannelId = ChannelConfig.getInstance().getSubChannelId();
    public static String subChannelName = ChannelConfig.getInstance().getSubChannelName();
    public static String advertiserId = ChannelConfig.getInstance().getAdvertiserId();
    public static String advertiserKey = ChannelConfig.getInstance().getAdvertiserKey();
    public static String promotionId = ChannelConfig.getInstance().getPromotionId();
    public static String promotionName = ChannelConfig.getInstance().getPromotionName();
    public static String promotionType = ChannelConfig.getInstance().getPromotionType();
    public static String mediaId = ChannelConfig.getInstance().getMediaId();
    public static String mediaName = ChannelConfig.getInstance().getMediaName();
    public static String mediaType = ChannelConfig.getInstance().getMediaType();
    public static String planId = ChannelConfig.getInstance().getPlanId();
    public static String planName = ChannelConfig.getInstance().getPlanName();
    public static String planType = ChannelConfig.getInstance().getPlanType();
    public static String creativeId = ChannelConfig.getInstance().getCreativeId();
    public static String creativeName = ChannelConfig.getInstance().getCreativeName();
    public static String reportUrl = "";
    public static boolean reportEnabled = false;
    public static String reportInterval = "0";
    public static boolean showLoading = true;
    public static boolean showNotice = false;
    public static boolean showGift = false;
    public static boolean showForum = false;
    public static boolean showCustomerService = false;
    public static boolean showLogout = true;
    public static String heartbeatUrl = "";
    public static String heartbeatInterval = "";
    public static String onlineTime = "";
    public static String antiAddictionUrl = "";
    public static String limitTip = "";
    public static String curfewTip = "";
    public static boolean limitReached = false;
    public static boolean curfewReached = false;
    /**
     * remainingTime and playedTime are ints starting at 0, unlike onlineTime and the pay limit
     * amounts, which are strings.
     */
    public static int remainingTime = 0;
    public static int playedTime = 0;
    public static String limitMessage = "";
    public static boolean payLimited = false;
    public static String payLimitTip = "";
    public static String payLimitAmount = "";
    public static String monthPayAmount = "";
    public static String singlePayLimit = "";
    public static String monthPayLimit = "";
    public static String cpOrderId = "";
    public static String cpExtra = "";
    public static String cpNotifyUrl = "";
    public static String cpRoleId = "";
    public static String cpServerId = "";
    /**
     * firstLaunch is set to true again whenever the class is initialised, so it resets with each
     * new process rather than persisting across launches.
     */
    public static boolean firstLaunch = true;
}
