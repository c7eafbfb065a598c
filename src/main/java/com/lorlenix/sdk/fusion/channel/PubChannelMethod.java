/*
 * Routes the SDK's public calls to channel providers kept in a name-keyed map. fusionAppInit fills
 * that map by asking ChannelFactory for one provider per ChannelNames constant, then
 * app-initializes the XSdk entry. Each later public method forwards to a private wrapper that
 * looks the XSdk provider up through getChannel. Until fusionAppInit has run the map is empty, so
 * every wrapper finds null and only logs or reports failure. The wrappers catch exceptions thrown
 * by providers, and the share and ad wrappers report failures through adsCallBack.
 */
package com.lorlenix.sdk.fusion.channel;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.SdkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 渠道方法
 * 
 * 提供渠道通用方法。
 * 实现方式：PubChannelMethod.getInstance()
 *
 */
public class PubChannelMethod {

    /**
     * Created lazily; volatile so that the double-checked locking in getInstance never hands out a
     * partly constructed object.
     */
    private static volatile PubChannelMethod instance;
    
    /**
     * Channel name to provider. A value can be null when ChannelFactory could not load or
     * construct the class, because fusionAppInit stores whatever the factory returns.
     */
    private Map<String, IChannelProvider> channelProviders = new HashMap<>();


    /**
     * 渠道名称枚举。
     * <p>
     * 枚举名即为Provider实现类的渠道名称前缀。
     */
    public enum ChannelNames {
        /**
         * Each constant's name is passed to ChannelFactory, which appends "Provider" and loads the
         * class from the impl package, so XSdk resolves to XSdkProvider; renaming a constant
         * breaks that lookup.
         */
        XSdk;
    }


    public static PubChannelMethod getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (PubChannelMethod.class) {
                if (instance == null) {
                    instance = new PubChannelMethod();
                }
            }
        }
        return instance;
    }

    private void appInitChannel(Context context, String channelName) {
        try {
            IChannelProvider provider = getChannel(channelName);
            if (provider != null) {
                FileLogger.error( "Channel app initialized: " + channelName);
                provider.fusionAppInit(context);
            } else {
                FileLogger.debug( "Failed to app initialize channel: " + channelName + ", provider is null");
            }
        } catch (Exception e) {
            FileLogger.error( "app initChannel fail for channel: " + channelName + ", error: " + e.getMessage());
        }
    }
    /**
     * Unlike share and ads, init also forwards to an EmptyChannelProvider, since its no-op body
     * does no harm.
     */
    private void initChannel(Activity activity, String channelName, Map<Object, Object> map) {
        try {
            IChannelProvider provider = getChannel(channelName);
            if (provider != null) {
                FileLogger.error( "Channel initialized: " + channelName);
                provider.fusionInit(activity, map);
            } else {
                FileLogger.debug( "Failed to initialize channel: " + channelName + ", provider is null");
            }
        } catch (Exception e) {
            FileLogger.error( "initChannel fail for channel: " + channelName + ", error: " + e.getMessage());
        }
    }
    /**
     * A missing provider and an EmptyChannelProvider are refused alike, and both report false
     * through adsCallBack rather than throwing.
     */
    private void shareChannel(Activity activity, String channelName, String type, String title, String text, String[] tags, String imgUrl, String imagePath, ArrayList<Uri> imgList, String labelId) {
        try {
            IChannelProvider provider = getChannel(channelName);
            if (provider != null && !(provider instanceof EmptyChannelProvider)) {
                provider.fusionShare(activity, type, title, text, tags, imgUrl, imagePath,imgList, labelId);
            } else {
                String warnMsg = "shareChannel not found or disabled: " + channelName;
                FileLogger.debug( warnMsg);
                adsCallBack(false, warnMsg);
            }
        } catch (Exception e) {
            String errorMsg = "shareChannel failed for channel " + channelName + ": " + e.getMessage();
            FileLogger.debug( errorMsg);
            adsCallBack(false, errorMsg);
        }
    }
    /**
     * belongTo is dereferenced before forwarding, so a null belongTo throws here and ends in the
     * catch block, which reports failure through adsCallBack.
     */
    private void showAdsChannel(Activity activity, String channelName, WebView mWebView, String belongTo, String placementId, String appid) {
        try {
            IChannelProvider provider = getChannel(channelName);
            if (provider != null && !(provider instanceof EmptyChannelProvider)) {
                // 配置了开发用广告位Id时替换传入的广告位Id
                if (belongTo.equals("REWARD")) {
                    // Reads a persisted string, with SdkConfig.iconUrl as its default, and any
                    // non-empty result overrides the caller's placementId; e.g. caller passes id A
                    // and the stored value is B, so the provider receives B, while an empty stored
                    // value keeps A.
                    String rewardIdTmp = AppUtils.getPersistedString("sWyCsjDevRewardId", SdkConfig.iconUrl);
                    if (!TextUtils.isEmpty(rewardIdTmp)) {
                        placementId = rewardIdTmp;
                        FileLogger.error( "REWARD广告位Id替换为：" + rewardIdTmp);
                    }
                }
                if (belongTo.equals("FullScreenVideoAd")) {
                    // Same override for full-screen video, with its own key and
                    // SdkConfig.iconTitle as the default; belongTo can match at most one of the
                    // two checks.
                    String rewardIdTmp = AppUtils.getPersistedString("sWyCsjDevFullScreenId", SdkConfig.iconTitle);
                    if (!TextUtils.isEmpty(rewardIdTmp)) {
                        placementId = rewardIdTmp;
                        FileLogger.error( "FullScreenVideoAd广告位Id替换为：" + rewardIdTmp);
                    }
                }

                provider.fusionShowAds(activity, mWebView, belongTo, placementId, appid);
            } else {
                String warnMsg = "showAdsChannel not found or disabled: " + channelName;
                FileLogger.debug( warnMsg);
                adsCallBack(false, warnMsg);
            }
        } catch (Exception e) {
            String errorMsg = "showAdsChannel failed for channel " + channelName + ": " + e.getMessage();
            FileLogger.debug( errorMsg);
            adsCallBack(false, errorMsg);
        }
    }
    private void onDestroyChannel(Activity activity, String channelName) {
        try {
            IChannelProvider provider = getChannel(channelName);
            if (provider != null) {
                FileLogger.error( "Channel initialized: " + channelName);
                provider.fusionOnDestroy(activity);
            } else {
                FileLogger.debug( "Failed to onDestroyChannel channel: " + channelName + ", provider is null");
            }
        } catch (Exception e) {
            FileLogger.error( "onDestroyChannel fail for channel: " + channelName + ", error: " + e.getMessage());
        }
    }


    /**
     * Called with false and the logged message on each share or ad failure path.
     */
    private void adsCallBack(boolean b, String s) {

    }

    /// =========根据枚举的区分，分别调用Channel的对应方法================     开始   =======
    public void fusionAppInit(Context context) {
        // Providers are created only here, one per enum constant, and stored even when null;
        // getChannel reads just this map, so this must run before any other public method. A
        // repeated call replaces the entries with new instances, because the factory constructs a
        // fresh object on each request.
        for (ChannelNames channelName: ChannelNames.values()) {
            IChannelProvider provider = ChannelFactory.getInstance(context).getChannel(channelName.name());
            channelProviders.put(channelName.name(), provider);
        }
        appInitChannel(context, ChannelNames.XSdk.name());
    }
    public void fusionInit(Activity activity, Map<Object, Object> map) {
        initChannel(activity, ChannelNames.XSdk.name(), map);
    }
    public void fusionShare(Activity activity, String type, String title, String text, String[] tags, String imgUrl, String imagePath, ArrayList<Uri> imgList, String labelId) {
        shareChannel(activity, ChannelNames.XSdk.name(), type, title, text, tags, imgUrl, imagePath, imgList, labelId);
    }
    public void fusionShowAds(Activity activity, WebView mWebView, String belongTo, String placementId, String appid) {
        showAdsChannel(activity, ChannelNames.XSdk.name(), mWebView, belongTo, placementId, appid);
    }
    public void fusionOnDestroy(Activity activity) {
        onDestroyChannel(activity, ChannelNames.XSdk.name());
    }
    /// =========根据枚举的区分，分别调用Channel的对应方法================     结束   =======

    /**
     * 获取渠道Provider
     * <p>
     * 从已加载的Provider中按渠道名称获取。
     * </p>
     * 
     * @param channelName 渠道名称
     * @return IChannelProvider实例，如果渠道未加载则返回null
     */
    public IChannelProvider getChannel(String channelName) {
        // Null or empty names are rejected with a log; an unknown name, or a channel whose class
        // failed to load, yields null from the map.
        if (TextUtils.isEmpty(channelName)) {
            FileLogger.error( "getChannel failed: channelName is empty");
            return null;
        }
        return channelProviders.get(channelName);
    }
}
