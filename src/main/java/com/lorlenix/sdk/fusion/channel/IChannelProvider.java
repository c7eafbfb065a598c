package com.lorlenix.sdk.fusion.channel;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 渠道接口提供者
 * 
 * 所有的渠道SDK必须实现此接口，并提供具体的实现类。
 * 
 * 实现类命名规则: {渠道名称}Provider
 * 
 */
public interface IChannelProvider {
    
    /**
     * 应用级初始化渠道SDK
     * 
     * @param context 上下文
     */
    void fusionAppInit(Context context);

    /**
     * 初始化渠道SDK
     * 
     * @param activity Activity实例
     * @param map 初始化参数
     */
    void fusionInit(Activity activity, Map<Object, Object> map);

    /**
     * 分享
     * @param activity
     * @param type
     * @param title
     * @param text
     * @param tags
     * @param imgUrl
     * @param imagePath
     * @param imgList
     * @param labelId
     */
    void fusionShare(Activity activity, String type, String title, String text, String[] tags, String imgUrl, String imagePath, ArrayList<Uri> imgList, String labelId);

    /**
     * 广告
     * @param activity
     * @param mWebView
     * @param belongTo
     * @param placementId
     * @param appid
     */
    void fusionShowAds(Activity activity, WebView mWebView, String belongTo, String placementId, String appid);

    /**
     * 销毁
     * @param activity
     */
    void fusionOnDestroy(Activity activity);
}
