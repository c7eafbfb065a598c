package com.lorlenix.core;

import android.net.Uri;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lorlenix.sdk.api.WySDK;

/**
 * WeChat web-page share for the user-centre link wy_app_wx_share, whose query carries url, title,
 * description and scene ("1" = moments, else a chat).
 */
public class WxShareHelper {

   public static void share(String url) {
      IWXAPI wxApi = WySDK.getWyApi();
      if (wxApi == null) {
         ToastUtils.showWarning("微信分享参数异常");
         return;
      }
      if (!wxApi.isWXAppInstalled()) {
         ToastUtils.showWarning(AppUtils.getStringById(AppUtils.getResourceId("wy_no_install_wx", "string")));
         return;
      }
      Uri uri = Uri.parse(url);
      WXWebpageObject webpage = new WXWebpageObject();
      webpage.webpageUrl = UriParamUtils.getParam(uri, "url");
      WXMediaMessage message = new WXMediaMessage(webpage);
      message.title = UriParamUtils.getParam(uri, "title");
      message.description = UriParamUtils.getParam(uri, "description");
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = "webpage" + System.currentTimeMillis();
      req.message = message;
      req.scene = "1".equals(UriParamUtils.getParam(uri, "scene")) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
      boolean sent = wxApi.sendReq(req);
      FileLogger.error("wx share:" + sent);
   }
}
