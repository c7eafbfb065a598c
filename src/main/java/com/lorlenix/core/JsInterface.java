/*
 * Bridges a WebView page to the native SDK: each @JavascriptInterface method is callable from page
 * script. Results go back either as a return value or by injecting a "javascript:" call into the
 * same WebView. Bridge methods run on a WebView background thread, so anything that touches views
 * or SDK UI is moved to the UI thread with activity.runOnUiThread or webView.post. Getters mostly
 * hand out static SdkConfig fields. Actions such as login, pay, logout and real-name checks
 * forward to WySDK and report back through named page functions. The one-argument constructor
 * leaves webView null, so every path that answers the page checks it and skips or logs instead.
 */
package com.lorlenix.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorlenix.google.gson.Gson;
import com.lorlenix.google.gson.JsonArray;
import com.lorlenix.google.gson.JsonObject;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyMiniGame;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.RealNameInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.download.DownInit;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.fusion.channel.PubChannelMethod;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderBody;
import com.lorlenix.sdk.net.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.lorlenix.sdk.ui.SplUtil;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.util.concurrent.FutureTask;

public class JsInterface {

    private Activity activity;
    private WebView webView;

    public JsInterface(Activity activity) {
        this.activity = activity;
    }

    public JsInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Sends an ad result code to the page's global onAdsResult function. The call is posted
     * because evaluateJavascript must run on the WebView's thread. For example, code -1000
     * produces "javascript:onAdsResult(-1000)".
     */
    private void postResultToJs(int resultCode) {
        if (webView == null) {
            FileLogger.error("postResultToJs fail: WebView is null");
            return;
        }
        String js = String.format("javascript:onAdsResult(%d)", resultCode);
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
                FileLogger.error("postResultToJs:" + js);
            }
        });
    }

    /**
     * Returns true only when a bitmap was captured and the ImageLoader save reported success.
     * Below Android Q without write permission, it shows the permission explanation, requests the
     * permission and returns false at once, so the page has to call again after the user grants
     * it.
     */
    private boolean saveScreenshot() {
        if (activity == null || webView == null) {
            return false;
        }
        // Android Q 以下保存图片需要存储权限
        if ((!FileStorage.isAndroidQOrLater()) && (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            //校验权限
            WyMiddle.initPermissionDialog(activity, "2");
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            return false;
        }
        // 生成Bitmap：页面调用在JS线程，绘制放到UI线程
        FutureTask<Bitmap> capture = new FutureTask<>(() -> {
            // The drawing cache is enabled only for this capture. createBitmap makes a copy
            // because the cached bitmap belongs to the view and is released when the cache is
            // disabled on the following line.
            webView.setDrawingCacheEnabled(true);
            Bitmap bitmap = webView.getDrawingCache();
            Bitmap copy = bitmap == null ? null : Bitmap.createBitmap(bitmap);
            webView.setDrawingCacheEnabled(false);
            return copy;
        });
        activity.runOnUiThread(capture);
        Bitmap bitmap1;
        try {
            // get() blocks the bridge thread until the UI thread has run the capture task. Any
            // failure or interruption counts as not saved.
            bitmap1 = capture.get();
        } catch (Exception e) {
            return false;
        }
        if (bitmap1 == null) {
            return false;
        }
        // 保存相册
        return FileStorage.isAndroidQOrLater() ? ImageLoader.saveToGallery(bitmap1) : ImageLoader.saveToFile(bitmap1);
    }

    private void showToast(String msg) {
        ToastUtils.show(msg);
    }


    @JavascriptInterface
    public boolean captureScreen() {
        return saveScreenshot();
    }

    /**
     * The true argument also deletes the WebView's disk cache files, not just its in-memory cache.
     */
    @JavascriptInterface
    public void clearCache() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.clearCache(true);
                    }
                    FileLogger.error("h5 缓存清除成功");
                }
            });
        }
    }

    @JavascriptInterface
    public void clearDownloadFile() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownInit.getInstance().clearDownloadFile(activity);
                }
            });
        }
    }

    /**
     * Builds a WyPayInfo from the page's order JSON, copying only item, item id, amount and user
     * id. A missing order or user section leaves those fields unset instead of failing. Unlike
     * wyPay, this runs on the bridge thread. Success and failure both call the page's
     * wyPay_Callback with the result string, and only success also removes the CenterMagnetView. A
     * parse or call exception shows the pay-fail toast.
     */
    @JavascriptInterface
    public void coinPay(String data) {
        try {
            WyPayInfo wyPayInfo = new WyPayInfo();
            ReqCreateOrderBody body = JsonUtils.fromJson(data, ReqCreateOrderBody.class);
            if (body != null) {
                if (body.getOrder() != null) {
                    wyPayInfo.setItem(body.getOrder().getItem());
                    wyPayInfo.setItemId(body.getOrder().getItem_id());
                    wyPayInfo.setOrderAmount(body.getOrder().getAmount());
                }
                if (body.getUser() != null) {
                    wyPayInfo.setUid(body.getUser().getId());
                }
            }
            if (activity != null) {
                WySDK.h5CoinPay(activity, wyPayInfo, new CallBackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_success", "string")));
                        String jsStr = String.format("javascript:wyPay_Callback('%s')", data);
                        if (webView != null) {
                            webView.post(() -> webView.loadUrl(jsStr));
                        }
                        CenterMagnetView.remove();
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_fail", "string")));
                        String jsStr = String.format("javascript:wyPay_Callback('%s')", msg);
                        if (webView != null) {
                            webView.post(() -> webView.loadUrl(jsStr));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_fail", "string")));
        }
    }

    @JavascriptInterface
    public void continueMiniGame() {
        if (activity != null) {
            activity.runOnUiThread(() -> {
                String jsStr = "javascript:updateConfig()";
                FileLogger.error("jsStr:" + jsStr);
                if (webView != null) {
                    webView.loadUrl(jsStr);
                }
            });
        }
    }

    /**
     * When the channel check for X5SplUtil passes, the download starts by reflection on that
     * class's startDownload(url, packageName) with a null target. Otherwise only an activity that
     * is an SplUtil can start it, and any other activity makes the call do nothing.
     */
    @JavascriptInterface
    public void downLoadApk(String url, String packageName) {
        FileLogger.error("downLoadApk:packName" + packageName);
        if (activity != null) {
            if (FusionUtil.getInstance().isChannelSdk("com.lorlenix.sdk.ui.X5SplUtil")) {
                ReflectionUtils.invoke("com.lorlenix.sdk.ui.X5SplUtil", "startDownload",
                        new Class[]{String.class, String.class},
                        new Object[]{url, packageName}, null);
            } else {
                if (activity instanceof SplUtil) {
                    ((SplUtil) activity).startDownload(url,packageName);
                }
            }
        }
    }

    /**
     * TextUtils.isEmpty covers both null and "", so the page always gets a string, never null.
     */
    @JavascriptInterface
    public String getApiUrl() {
        if (!TextUtils.isEmpty(SdkConfig.oaidValue)) {
            return SdkConfig.oaidValue;
        } else {
            return "";
        }
    }

    /**
     * Returns a JSON object with fixed keys, such as {"appId":…, "os":"Android",
     * "bundleId":<package name>}, filled from SdkConfig fields and the app context. getTaskData is
     * called after the string is built, so it cannot change what the page receives.
     */
    @JavascriptInterface
    public String getBoxInfo() {
        FileLogger.error("getBoxInfo");
        JsonObject object = new JsonObject();
        object.addProperty("appId", SdkConfig.accountName);
        object.addProperty("appKey", SdkConfig.accountToken);
        object.addProperty("productId", SdkConfig.lastOrderResult);
        object.addProperty("appName", ViewUtils2.getAppName());
        object.addProperty("wyVersion", SdkConfig.serverUrlBackup);
        object.addProperty("wySdkVersion", SdkConfig.cdnHostA);
        object.addProperty("bundleId", AppUtils.getAppContext().getPackageName());
        object.addProperty("runEnv", SdkConfig.lastPayUrl);
        object.addProperty("packageId", SdkConfig.serverUrlAlt);
        object.addProperty("campaignId", SdkConfig.serverUrlMain);
        object.addProperty("os", "Android");
        object.addProperty("deviceId", SdkConfig.orderIdPending);
        String jsonStr = new com.lorlenix.google.gson.Gson().toJson(object);
        DownInit.getInstance().getTaskData();
        return jsonStr;
    }

    @JavascriptInterface
    public String getDownloadLists() {
        FileLogger.error("getDownloadList");
        return DownInit.getInstance().getDownloadLists();
    }

    /**
     * The page renders this text with <br> as line breaks. The label packageId appears twice:
     * first with SdkConfig.serverUrlAlt, then with the app's package name.
     */
    @JavascriptInterface
    public String getInformation() {
        return "server_version：" + SdkConfig.refererUrl + "<br>" +
                "run_env：" + SdkConfig.lastPayUrl + "<br>" +
                "product_id：" + SdkConfig.lastOrderResult + "<br>" +
                "versionId：" + SdkConfig.serverUrlBackup + "<br>" +
                "packageId：" + SdkConfig.serverUrlAlt + "<br>" +
                "campaignId：" + SdkConfig.serverUrlMain + "<br>" +
                "wySdkVersion：" + SdkConfig.cdnHostA + "<br>" +
                "packageId：" + AppUtils.getAppContext().getPackageName();
    }

    @JavascriptInterface
    public String getMiniGameConfig() {
        FileLogger.error("Js getMiniGameConfig");
        return SdkConfig.gameIcon;
    }

    /**
     * Puts four SdkConfig fields under the keys level, serverId, roleId and roleGrade, and logs
     * the result before returning it.
     */
    @JavascriptInterface
    public String getMiniGameCurrentConfig() {
        FileLogger.error("Js getMiniGameCurrentConfig");
        JsonObject object = new JsonObject();
        object.addProperty("level", SdkConfig.gameVersionName);
        object.addProperty("serverId", SdkConfig.gameVersionCode);
        object.addProperty("roleId", SdkConfig.channelName);
        object.addProperty("roleGrade", SdkConfig.channelExtra);
        String jsonStr = new com.lorlenix.google.gson.Gson().toJson(object);
        FileLogger.error("json:" + jsonStr);
        return jsonStr;
    }

    @JavascriptInterface
    public int getNotchHeight() {
        return SdkConfig.maxRetry;
    }

    @JavascriptInterface
    public int getNotchWidth() {
        return SdkConfig.retryCount;
    }

    @JavascriptInterface
    public String getRoleInfo() {
        FileLogger.error("Js getRoleInfo");
        return SdkConfig.lastNoticeId;
    }

    /**
     * Opens SdkConfig.phoneKey as a web URL only when it is non-empty. Nothing is returned to the
     * page.
     */
    @JavascriptInterface
    public void getServices() {
        if (!TextUtils.isEmpty(SdkConfig.phoneKey)) {
            AppUtils.openWebUrl(SdkConfig.phoneKey);
        }
    }

    @JavascriptInterface
    public String getTaskStatus(String packageName) {
        FileLogger.error("getTaskStatus:" + packageName);
        return DownInit.getInstance().getTaskStatus(packageName);
    }

    @JavascriptInterface
    public String getToken() {
        if (!TextUtils.isEmpty(SdkConfig.userIdKey)) {
            return SdkConfig.userIdKey;
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getUid() {
        return SdkConfig.pwdStorageKey;
    }

    @JavascriptInterface
    public String getVersionCode() {
        return SdkConfig.cdnHostA;
    }

    @JavascriptInterface
    public void hideMiniGame() {
        FileLogger.error("Js hideMiniGame");
        if (activity != null) {
            activity.runOnUiThread(() -> WyMiniGame.getInstance().hideMiniGame());
        }
    }

    @JavascriptInterface
    public boolean isApkInstall(String packageName) {
        return PackageInstallChecker.isPackageInstalled(AppUtils.getAppContext(), packageName);
    }

    /**
     * Both steps run only while WyMiniGame.getInstance() is non-null. The listener is told the
     * game finished with success true. The page's JSON is then stored under the concatenation of
     * three SdkConfig fields, for example "1001" + "7" + "42" gives the key "1001742". A later
     * completion with the same key overwrites the stored value.
     */
    @JavascriptInterface
    public void miniGameCompletion(String json) {
        FileLogger.error("Js miniGameCompletion");
        if (WyMiniGame.getInstance() != null) {
            if (WySDK.mMiniGameListener != null) {
                WySDK.mMiniGameListener.onFinish(json, true);
            }
            SharedPrefUtils.getInstance().putString(SdkConfig.pwdStorageKey + SdkConfig.gameVersionCode + SdkConfig.channelName, json);
        }
    }

    /**
     * Reports a loss with success false. Unlike miniGameCompletion, nothing is stored and
     * WyMiniGame is not consulted.
     */
    @JavascriptInterface
    public void miniGameLose(String data) {
        FileLogger.error("Js miniGameLose");
        if (WySDK.mMiniGameListener != null) {
            WySDK.mMiniGameListener.onFinish(data, false);
        }
    }

    /**
     * Both callbacks are empty, so the page gets no result from this call.
     */
    @JavascriptInterface
    public void openLbService(boolean flag) {
        FileLogger.error("openLbService:" + flag);
        WySDK.openLbService(activity, flag, new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * The activity is started from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
     * A null or unhandled URI ends in the catch, which shows the "check client installed" toast.
     */
    @JavascriptInterface
    public void openOtherApp(String uri) {
        FileLogger.error("openOtherApp:" + uri);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            AppUtils.getAppContext().startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            ToastUtils.showLong(AppUtils.getStringById(AppUtils.getResourceId("wy_check_client_install", "string")));
            FileLogger.error("openOtherApp fail:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The page sends the URL encoded, and it is decoded before opening.
     */
    @JavascriptInterface
    public void openUrl(String url) {
        AppUtils.openWebUrl(AppUtils.urlDecode(url));
    }

    /**
     * A non-empty gameId opens the sidebar directly. An empty or null gameId shows the failure
     * toast, posted to the UI thread because the bridge thread cannot show UI.
     */
    @JavascriptInterface
    public void openUserCenterSidebar(String gameId) {
        if (!TextUtils.isEmpty(gameId)) {
            WyMiddle.openUserCenterSidebar(gameId);
        } else {
            /* 开启主线程弹toast */
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_create_center_fail", "string")));
                }
            });
        }
    }

    @JavascriptInterface
    public void pauseMiniGame() {
        if (activity != null) {
            activity.runOnUiThread(() -> {
            });
        }
    }

    /**
     * Stops early unless both activity and webView are present. The refund outcome is only logged
     * and never reported to the page.
     */
    @JavascriptInterface
    public void refund() {
        FileLogger.error("refund");
        if (activity == null || webView == null) {
            FileLogger.error("refund fail: Activity or WebView is null");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WySDK.refund(activity, new CallBackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        FileLogger.error("refund success:" + data);
                    }

                    @Override
                    public void onFail(String msg) {
                        FileLogger.error("refund fail:" + msg);
                    }
                });
            }
        });
    }

    /**
     * Wraps one progress entry in a one-element JSON array and passes it to the page's
     * box.setProgressInfo. For example, ("50", "a.b", "1") becomes
     * [{"packageName":"a.b","length":"50","status":"1"}].
     */
    @JavascriptInterface
    public void setProgressInfo(String progress, String packageName, String status) {
        JsonObject object = new JsonObject();
        object.addProperty("packageName", packageName);
        object.addProperty("length", progress);
        object.addProperty("status", status);
        JsonArray objects = new JsonArray();
        objects.add(object);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(objects);
        String jsStr = String.format("javascript:box.setProgressInfo('%s')", jsonStr);
        if (webView != null) {
            webView.post(() -> webView.loadUrl(jsStr));
        } else {
            FileLogger.error("mWebView is null");
        }
    }

    /**
     * Without the XSDK channel, the page is sent result -1000 through onAdsResult and nothing else
     * happens. Otherwise the position and data go to fusionShowAds as a "REWARD" ad, with the
     * WebView and a null activity.
     */
    @JavascriptInterface
    public void showAds(String position, String data) {
        FileLogger.error("js showAds:" + position);
        if (!FusionUtil.getInstance().isChannelSdk("com.wygamex.xsdk.api.XSDK")) {
            FileLogger.error("js showAds fail:no xsdk service!");
            postResultToJs(-1000);
            return;
        }
        PubChannelMethod.getInstance().fusionShowAds(null, webView, "REWARD", position, data);
    }

    /**
     * File logging is always enabled and the full log is always written to Logcat, whatever the
     * flag. The flag only decides whether the page receives the text or "".
     */
    @JavascriptInterface
    public String showLog(boolean flag) {
        WySDK.enableFileLog(true);
        String allLogs = WySDK.getLogContent();
        Log.e("xx-game", "AllLogs:" + allLogs);
        if (flag) {
            return allLogs;
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public void wyAutoSwitchLogin(boolean flag) {
        SdkConfig.guideShown = flag;
    }

    /**
     * Copies role fields and the user id from the page's JSON. extend is copied only when present,
     * so WyRoleInfo keeps its own default otherwise. commitRoleInfo is still called when parsing
     * returns null, with an empty WyRoleInfo. Exceptions are only printed.
     */
    @JavascriptInterface
    public void wyCommitRoleInfo(String data) {
        try {
            WyRoleInfo wyRoleInfo = new WyRoleInfo();
            ReqSendRoleInfoBody body = JsonUtils.fromJson(data, ReqSendRoleInfoBody.class);
            if (body != null) {
                if (body.getRole() != null) {
                    wyRoleInfo.setGameServerId(body.getRole().getServer());
                    wyRoleInfo.setRoleLev(body.getRole().getLevel());
                    wyRoleInfo.setRoleName(body.getRole().getName());
                    wyRoleInfo.setRoleId(body.getRole().getId());
                    if (body.getRole().getExtend() != null) {
                        wyRoleInfo.setExtend(body.getRole().getExtend());
                    }
                }
                if (body.getUser() != null) {
                    wyRoleInfo.setUid(body.getUser().getId());
                }
            }
            WySDK.commitRoleInfo(wyRoleInfo);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Runs the SDK login UI on the UI thread. Success passes uid and token as two quoted arguments
     * to wyLogin_Success_Callback. Failure shows a toast and passes the message to
     * wyLogin_Fail_Callback.
     */
    @JavascriptInterface
    public void wyLogin() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WySDK.login(activity, new CallBackListener<WyUserInfo>() {
                        @Override
                        public void onSuccess(WyUserInfo wyUserInfo) {
                            String jsStr = String.format("javascript:wyLogin_Success_Callback('%s','%s')", wyUserInfo.getUid(), wyUserInfo.getToken());
                            if (webView != null) {
                                webView.loadUrl(jsStr);
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            showToast(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")));
                            String jsStr = String.format("javascript:wyLogin_Fail_Callback('%s')", msg);
                            if (webView != null) {
                                webView.loadUrl(jsStr);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Logs out, then reloads the page, but only when the activity is an SplUtil. Any other
     * activity keeps its page as it is.
     */
    @JavascriptInterface
    public void wyLogout() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WySDK.logout(activity);
                    if (activity instanceof SplUtil) {
                        ((SplUtil) activity).reloadPage();
                    }
                }
            });

        }
    }

    /**
     * Unlike coinPay, this copies every order field (server, role, CP bill number, extra info) and
     * runs on the UI thread. It uses separate success and failure page functions, and a parse
     * exception is only printed, with no toast.
     */
    @JavascriptInterface
    public void wyPay(String data) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WyPayInfo wyPayInfo = new WyPayInfo();
                        ReqCreateOrderBody body = JsonUtils.fromJson(data, ReqCreateOrderBody.class);
                        if (body != null) {
                            if (body.getOrder() != null) {
                                wyPayInfo.setServerId(body.getOrder().getServer());
                                wyPayInfo.setItem(body.getOrder().getItem());
                                wyPayInfo.setItemId(body.getOrder().getItem_id());
                                wyPayInfo.setRoleId(body.getOrder().getRole_id());
                                wyPayInfo.setRoleLevel(body.getOrder().getRole_level());
                                wyPayInfo.setRoleName(body.getOrder().getRole_name());
                                wyPayInfo.setCpBillNo(body.getOrder().getCp_order_id());
                                wyPayInfo.setOrderAmount(body.getOrder().getAmount());
                                wyPayInfo.setExtraInfo(body.getOrder().getCp_extra_info());
                            }
                            if (body.getUser() != null) {
                                wyPayInfo.setUid(body.getUser().getId());
                            }
                        }
                        WySDK.pay(activity, wyPayInfo, new CallBackListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                showToast(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_success", "string")));
                                String jsStr = String.format("javascript:wyPay_Success_Callback('%s')", data);
                                if (webView != null) {
                                    webView.loadUrl(jsStr);
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                showToast(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_fail", "string")));
                                String jsStr = String.format("javascript:wyPay_Fail_Callback('%s')", msg);
                                if (webView != null) {
                                    webView.loadUrl(jsStr);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Success and failure call the same page function, wy_real_name_call, with no arguments, so
     * the page learns the outcome only through the differing toasts or its own query.
     */
    @JavascriptInterface
    public void wyRealName() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WySDK.realName(new CallBackListener<RealNameInfo>() {
                        @Override
                        public void onSuccess(RealNameInfo realNameInfo) {
                            ToastUtils.showLong("实名成功");
                            if (webView != null) {
                                webView.loadUrl("javascript:wy_real_name_call()");
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtils.showLong("实名失败");
                            if (webView != null) {
                                webView.loadUrl("javascript:wy_real_name_call()");
                            }
                        }
                    });
                }
            });
        }
    }

    @JavascriptInterface
    public void wySwitchAccount() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WySDK.switchAccount();
                }
            });
        }
    }
}
