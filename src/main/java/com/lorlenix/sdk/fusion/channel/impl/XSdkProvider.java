/*
 * Adapts the XSDK API to IChannelProvider. fusionAppInit asks FusionUtil whether the class named
 * by sdkPath is present and keeps the answer in isXSdkPackage; fusionInit, fusionShare and
 * fusionShowAds return early while that flag is false, so fusionAppInit must run first.
 * fusionShare turns its arguments into an XShareInfo, and fusionShowAds builds an XAdsInfo and
 * forwards each XSDK ad callback to the page as a numeric code through postResultToJs.
 * fusionOnDestroy keeps the inherited empty body.
 */
package com.lorlenix.sdk.fusion.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lorlenix.core.FileLogger;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.fusion.channel.BaseChannelProvider;
import com.wygamex.xsdk.api.XSDK;
import com.wygamex.xsdk.api.info.XAdsInfo;
import com.wygamex.xsdk.api.info.XShareInfo;
import com.wygamex.xsdk.api.listener.XCallBackAdsListener;
import com.wygamex.xsdk.api.listener.XCallBackListener;
import com.wygamex.xsdk.utils.XImgUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * XSdk渠道提供者
 */
public class XSdkProvider extends BaseChannelProvider {
    private Context context;
    /**
     * Set by the latest fusionShowAds call; every pending ad callback posts to this field, so a
     * newer call redirects results of earlier ads to the newer WebView.
     */
    private WebView mWebView;

    private String sdkPath = "com.wygamex.xsdk.api.XSDK";
    /**
     * Stays false until fusionAppInit finds the XSDK class.
     */
    private boolean isXSdkPackage = false;

    /**
     * ChannelFactory creates this class reflectively through a public constructor taking a
     * Context, so this signature must stay.
     */
    public XSdkProvider(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void fusionAppInit(Context context) {
        isXSdkPackage = FusionUtil.getInstance().isChannelSdk(sdkPath);
        if (!isXSdkPackage) {
            FileLogger.error( "no xsdk service!");
            return;
        }
        XSDK.xSdkAppInit(context);
    }

    @Override
    public void fusionInit(Activity activity, Map<Object, Object> map) {
        if (!isXSdkPackage) {
            FileLogger.error( "no xsdk service!");
            return;
        }
        XSDK.xSdkInit(activity, map);
    }

    @Override
    public void fusionShare(Activity activity, String type, String title, String text, String[] tags, String imgUrl, String imagePath, ArrayList<Uri> imgList, String labelId) {
        if (!isXSdkPackage) {
            FileLogger.error( "当前渠道不是XSdk包，请检查");
            return;
        }
        // Compares type with the enum constant names exactly and case-sensitively; e.g. "TAPTAP"
        // matches but "taptap" does not, leaving sharePlatformType null.
        XShareInfo.SharePlatformType sharePlatformType = null;
        for (XShareInfo.SharePlatformType sharePlatformTypeTmp : XShareInfo.SharePlatformType.values()) {
            if (sharePlatformTypeTmp.name().equals(type)) {
                sharePlatformType = sharePlatformTypeTmp;
                break;
            }
        }
        // 仅TapTap分享使用图片列表，其他平台传空列表
        ArrayList<Uri> shareUris = new ArrayList<>();
        // For TAPTAP a caller-supplied imgList is kept; when it is null, a non-empty imagePath
        // becomes one local Uri, otherwise an empty list is used. Every other platform gets an
        // empty list, discarding any imgList passed in.
        if (sharePlatformType.equals(XShareInfo.SharePlatformType.TAPTAP)) {
            if (imgList == null && !TextUtils.isEmpty(imagePath)) {
                shareUris.add(XImgUtils.getLocalImageUri(imagePath));
                imgList = shareUris;
            } else if (imgList == null) {
                imgList = shareUris;
            }
        } else {
            imgList = shareUris;
        }
        XShareInfo info = new XShareInfo();
        info.setSharePlatformType(sharePlatformType);
        info.setShareTitle(title);
        info.setShareText(text);
        info.setShareHashTags(tags);
        info.setImageUrl(imgUrl);
        info.setShareImagePath(imagePath);
        info.setShareImageUris(imgList);
        info.setShareGroupLabelId(labelId);

        // The listener only logs the XSDK result; nothing is reported to the caller or to the
        // WebView.
        XSDK.xShare(activity, info, new XCallBackListener<String>() {
            @Override
            public void onSuccess(String s) {
                FileLogger.error( s);
            }

            public void onFail(String s) {
                FileLogger.error( s);
            }
        });
    }



    @Override
    public void fusionShowAds(Activity activity, WebView mWebView, String belongTo, String placementId, String appid) {
        if (!isXSdkPackage) {
            FileLogger.error( "当前渠道不是XSdk包，请检查");
            // mWebView has not been taken from this call yet, so the -1000 code reaches only a
            // WebView kept from an earlier call, if any.
            postResultToJs(-1000);
            return;
        }
        // Stored before xShowAds so that callbacks from this ad post to this WebView.
        this.mWebView = mWebView;
        XAdsInfo info = new XAdsInfo();
        info.setAdsId(placementId);
        // Any other belongTo value leaves the ad type unset on the XAdsInfo.
        if (belongTo.equals("FullScreenVideoAd")) {
            info.setAdsType(XAdsInfo.AdsType.FullScreenVideoAd);
        } else if (belongTo.equals("REWARD")) {
            info.setAdsType(XAdsInfo.AdsType.REWARD);
        }
        info.setExtend(appid);
        // Callback codes sent to the page: 1000 rewarded, -1000 failed, 1001 preloaded, 1002
        // shown, 1003 clicked, 1004 closed, 1005 skipped, 1006 playback ended. Null is passed
        // where other XSDK calls receive the activity.
        XSDK.xShowAds(null, info, new XCallBackAdsListener<String>() {
            @Override
            public void onAdRewarded(String s, XAdsInfo.AdsType adsType) {
                FileLogger.error( s + "  广告类型：" + adsType);
                postResultToJs(1000);
            }
            public void onFail(String s, XAdsInfo.AdsType adsType) {
                FileLogger.error( "穿山甲广告播放失败：" + s + "  广告类型：" + adsType);
                postResultToJs(-1000);
            }
            public void onAdPreLoadSuccess(XAdsInfo.AdsType adsType) {    //穿山甲广告预加载成功
                FileLogger.error( "穿山甲广告预加载成功:" + adsType);
                postResultToJs(1001);
            }
            public void onAdShow(XAdsInfo.AdsType adsType) {              //穿山甲广告开始播放
                FileLogger.error( "穿山甲广告开始播放:" + adsType);
                postResultToJs(1002);
            }
            public void onAdVideoBarClick(XAdsInfo.AdsType adsType) {     //穿山甲广告点击
                FileLogger.error( "穿山甲广告点击:" + adsType);
                postResultToJs(1003);
            }
            public void onAdClosed(XAdsInfo.AdsType adsType) {            //穿山甲广告已关闭
                FileLogger.error( "穿山甲广告已关闭：" + adsType);
                postResultToJs(1004);
            }
            public void onAdSkipped(XAdsInfo.AdsType adsType) {           //穿山甲广告已跳过
                FileLogger.error( "穿山甲广告已跳过：" + adsType);
                postResultToJs(1005);
            }
            public void onAdPlayEnd(XAdsInfo.AdsType adsType) {           //穿山甲广告播放结束
                FileLogger.error( "穿山甲广告播放结束:" + adsType);
                postResultToJs(1006);
            }
        });
    }

    /**
     * Delivers the code to the page's onAdsResult function; with no WebView stored, the code is
     * dropped after logging.
     */
    private void postResultToJs(int code) {
        if (mWebView == null) {
            FileLogger.error( "postResultToJs fail: WebView is null");
            return;
        }
        // E.g. code 1004 gives "javascript:onAdsResult(1004)".
        final String jsCode = String.format("javascript:onAdsResult(%d)", code);
        // evaluateJavascript must run on the WebView's UI thread, so the call is queued with post
        // rather than run on whatever thread the XSDK callback used.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(jsCode, null);
                FileLogger.error( "postResultToJs:"+jsCode);
            }
        });
    }
}
