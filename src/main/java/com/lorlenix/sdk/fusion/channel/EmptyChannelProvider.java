/*
 * Implements every IChannelProvider method as a no-op. PubChannelMethod checks for this type and
 * treats it as a disabled channel, so share and ad requests routed to it take the failure path
 * instead of reaching these empty bodies.
 */
package com.lorlenix.sdk.fusion.channel;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Map;

public class EmptyChannelProvider implements IChannelProvider {

     @Override
     public void fusionAppInit(Context context){

     }

     @Override
     public void fusionInit(Activity activity, Map<Object, Object> map) {

     }


     @Override
     public void fusionShare(Activity activity, String type, String title, String text, String[] tags, String imgUrl, String imagePath, ArrayList<Uri> imgList, String labelId) {

     }

     @Override
     public void fusionShowAds(Activity activity, WebView mWebView, String belongTo, String placementId, String appid) {

     }

     @Override
     public void fusionOnDestroy(Activity activity) {

     }
}
