/*
 * Exposes SDK actions to JavaScript in a WebView: each @JavascriptInterface method can be called
 * from page script and either returns a value read from SdkConfig or another SDK helper, or starts
 * an SDK flow such as login, payment, real-name check or download. These methods run on the
 * WebView's bridge thread rather than the UI thread, so most flows switch to the UI thread with
 * activity.runOnUiThread or webView.post before touching views or the SDK. Results go back by
 * loading a javascript: URL into the same webView that names a global function the page must
 * define, with string arguments passed through escapeJs. The activity and webView fields are set
 * once in the constructors and may be null, so nearly every method checks them and quietly does
 * nothing when one is missing.
 */
package com.lorlenix.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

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
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.download.DownInit;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.fusion.channel.PubChannelMethod;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderBody;
import com.lorlenix.sdk.net.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.AppUtils;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.CommonUtils;
import com.lorlenix.sdk.utils.StorageUtils;
import com.lorlenix.sdk.utils.DeviceAbi;
import com.lorlenix.sdk.utils.ImageLoader;
import com.lorlenix.sdk.utils.JsonUtils;
import com.lorlenix.sdk.utils.LogUtils;
import com.lorlenix.sdk.utils.ReflectUtils;
import com.lorlenix.sdk.utils.MessageToaster;

public class WebJsBridge {
    /**
     * Null when the one-argument constructor is used; every path that loads script checks it and
     * then skips the callback.
     */
    private WebView webView;
    private Activity activity;

    /**
     * Without a WebView, methods that return values still work, but every script callback to the
     * page is skipped.
     */
    public WebJsBridge(Activity activity) {
        this.activity = activity;
    }

    public WebJsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 告知前端广告结果
     */
    private void notifyAdsResult(int result) {
        if (webView == null) {
            LogUtils.log("postResultToJs fail: WebView is null");
            return;
        }

        // Turns the integer into a call of the page's onAdsResult, e.g. -1000 becomes
        // javascript:onAdsResult(-1000); evaluateJavascript runs inside webView.post so that it
        // executes on the view's thread.
        final String js = String.format("javascript:onAdsResult(%d)", result);
        webView.post(new Runnable() {
            public void run() {
                webView.evaluateJavascript(js, null);
                LogUtils.log("postResultToJs:" + js);
            }
        });
    }

    private void showToast(String message) {
        MessageToaster.toast(message);
    }

    // 转义后再拼入 JS 单引号字符串字面量
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again: it's becomes it\'s, and a raw newline becomes the two characters
        // \n. A null value passes through, and %s then formats it as the text null.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Posts to the view's message queue, unlike the direct loadUrl calls elsewhere, so it may be
     * called from any thread; with no webView the script is dropped.
     */
    private void postJs(final String js) {
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            public void run() {
                webView.loadUrl(js);
            }
        });
    }

    /**
     * 截取当前屏幕
     */
    private boolean saveCapture() {
        // Returns true only when a copy of the WebView's drawing cache was written to storage;
        // false covers a missing view, a missing permission, an empty cache or a failed save.
        if (activity == null || webView == null) {
            return false;
        }

        // Under scoped storage the image is saved through MediaStore below, so the legacy storage
        // permission is not checked.
        if (!StorageUtils.isScopedStorage()) {
            // -1 equals PackageManager.PERMISSION_DENIED, so if the pre-23 lookup throws, the
            // capture is treated as not permitted.
            int permission = -1;
            if (Build.VERSION.SDK_INT >= 23) {
                // 检查存储写入权限
                permission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                try {
                    permission = activity.getPackageManager().checkPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log("JsInterface.saveCapture:" + e.getMessage());
                }
            }

            // On denial the capture is abandoned rather than retried: on API 23+ a prompt is shown
            // and the permission is requested with request code 1, and the page must call
            // captureScreen again once the user grants it.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= 23) {
                    //申请一个permission权限弹窗
                    WyMiddle.initPermissionDialog(activity, "2");
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                return false;
            }
        }

        // The view must be read on the UI thread, so the copy runs there as a FutureTask while
        // this bridge thread waits in task.get(); calling saveCapture from the UI thread itself
        // would block on its own queued task.
        FutureTask<Bitmap> task = new FutureTask<Bitmap>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                webView.setDrawingCacheEnabled(true);
                //获取截屏
                Bitmap cache = webView.getDrawingCache();
                // createBitmap copies the cache because disabling the drawing cache on the next
                // line releases the cached bitmap.
                Bitmap result = cache == null ? null : Bitmap.createBitmap(cache);
                webView.setDrawingCacheEnabled(false);
                return result;
            }
        });
        activity.runOnUiThread(task);
        Bitmap bitmap;
        try {
            bitmap = task.get();
        } catch (Exception e) {
            LogUtils.log("JsInterface.saveCapture:" + e.getMessage());
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        if (StorageUtils.isScopedStorage()) {
            return ImageLoader.saveToMediaStore(bitmap);
        } else {
            return ImageLoader.saveBitmapToFile(bitmap);
        }
    }

    /**
     * 截屏
     */
    @JavascriptInterface
    public boolean captureScreen() {
        return saveCapture();
    }

    /**
     * 清除h5缓存
     */
    @JavascriptInterface
    public void clearCache() {
        // Returns without clearing when there is no activity, because the WebView call must run on
        // the UI thread, which is reached through the activity.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 清除WebView缓存
                if (webView != null) {
                    webView.clearCache(true);
                }

                LogUtils.log("h5 缓存清除成功");
            }
        });
    }

    /**
     * 清楚下载缓存数据
     */
    @JavascriptInterface
    public void clearDownloadFile() {
        if (activity == null) {
            return;
        }
        // Clearing downloads runs on the UI thread and is skipped entirely when there is no
        // activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownInit.getInstance().clearDownloadFile(activity);

            }
        });
    }

    /**
     * H5 金币支付
     */
    @JavascriptInterface
    public void coinPay(String json) {
        try {
            WyPayInfo wyPayInfo = new WyPayInfo();
            // Only item, item id, amount and user id are copied; a null body, order or user leaves
            // those WyPayInfo fields unset, and the request still goes to h5CoinPay.
            ReqCreateOrderBody requestBody = JsonUtils.fromJson3(json, ReqCreateOrderBody.class);
            if (requestBody != null) {
                if (requestBody.getOrder() != null) {
                    wyPayInfo.setItem(requestBody.getOrder().getItem());
                    wyPayInfo.setItemId(requestBody.getOrder().getItem_id());
                    wyPayInfo.setOrderAmount(requestBody.getOrder().getAmount());
                }
                if (requestBody.getUser() != null) {
                    wyPayInfo.setUid(requestBody.getUser().getId());
                }
            }
            if (activity != null) {
                WySDK.h5CoinPay(activity, wyPayInfo, new CallBackListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MessageToaster.toast(CommonUtils.getString(CommonUtils.getIdentifier("wy_pay_success", "string")));
                        // Both outcomes call the page's single wyPay_Callback through postJs, so
                        // these callbacks may arrive on any thread.
                        String js = String.format("javascript:wyPay_Callback('%s')", escapeJs(result));
                        postJs(js);
                        CenterMagnetView.refresh();

                    }

                    @Override
                    public void onFail(String result) {
                        MessageToaster.toast(CommonUtils.getString(CommonUtils.getIdentifier("wy_pay_fail", "string")));
                        String js = String.format("javascript:wyPay_Callback('%s')", escapeJs(result));
                        postJs(js);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A parse or setup exception gets the same fail toast the callback uses, but no
            // callback reaches the page.
            MessageToaster.toast(CommonUtils.getString(CommonUtils.getIdentifier("wy_pay_fail", "string")));
        }
    }

    /**
     * 小游戏 继续通关更新数据
     */
    @JavascriptInterface
    public void continueMiniGame() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread because loadUrl is called directly here to invoke the
                    // page's updateConfig().
                    String jsStr = "javascript:updateConfig()";
                    LogUtils.log("jsStr:" + jsStr);
                    if (null != webView) {
                        webView.loadUrl(jsStr);

                    }

                }
            });
        }
    }

    /**
     * 下载器下载文件
     *
     * @param url     下载链接
     * @param appName app包名
     */
    @JavascriptInterface
    public void downLoadApk(String url, String appName) {
        LogUtils.log("downLoadApk:packName" + appName);
        if (activity != null) {
            // When the named X5SplUtil class is present as a channel SDK, its startDownload is
            // invoked by reflection with a null target; otherwise the download goes through the
            // host activity only if that activity is a SplUtil, and is silently skipped for any
            // other activity.
            if (FusionUtil.getInstance().isChannelSdk("com.lorlenix.sdk.ui.X5SplUtil")) {
                ReflectUtils.invoke("com.lorlenix.sdk.ui.X5SplUtil", "startDownload", new Class[]{String.class, String.class}, new Object[]{url, appName}, null);
            } else if (activity instanceof SplUtil) {
                ((SplUtil) activity).startDownload(url, appName);
            }

        }
    }

    /**
     * 获取主机地址
     */
    @JavascriptInterface
    public String getApiUrl() {
        String apiUrl = "";
        // Never returns null: a null or empty SdkConfig.apiUrl gives an empty string.
        if (!TextUtils.isEmpty(SdkConfig.apiUrl)) {
            apiUrl = SdkConfig.apiUrl;
        }
        return apiUrl;
    }

    /**
     * 获取盒子信息
     */
    @JavascriptInterface
    public String getBoxInfo() {
        LogUtils.log("getBoxInfo");

        JsonObject json = new JsonObject();

        // The keys sent to the page differ from the SdkConfig fields they are read from: appId
        // comes from appName, appKey from appTag, wyVersion from appSecret, wySdkVersion from
        // deviceBrand, packageId from channelId and campaignId from appKey.
        json.addProperty("appId", SdkConfig.appName);
        json.addProperty("appKey", SdkConfig.appTag);
        json.addProperty("productId", SdkConfig.productId);
        json.addProperty("appName", DeviceAbi.getAppName());
        json.addProperty("wyVersion", SdkConfig.appSecret);
        json.addProperty("wySdkVersion", SdkConfig.deviceBrand);
        json.addProperty("bundleId", CommonUtils.getContext().getPackageName());
        json.addProperty("runEnv", SdkConfig.runEnv);
        json.addProperty("packageId", SdkConfig.channelId);
        json.addProperty("campaignId", SdkConfig.appKey);
        json.addProperty("os", "Android");
        json.addProperty("deviceId", SdkConfig.deviceId);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(json);

        // The result of getTaskData is discarded; only the JSON built above is returned.
        DownInit.getInstance().getTaskData();

        return jsonStr;
    }

    /**
     * 获取下载列表任务
     */
    @JavascriptInterface
    public String getDownloadLists() {
        LogUtils.log("getDownloadList");
        return DownInit.getInstance().getDownloadLists();
    }

    /**
     * 获取服务端版本号等信息
     */
    @JavascriptInterface
    public String getInformation() {
        // Builds display text with <br> line breaks for HTML; the last entry labelled packageId
        // carries the app's package name, while the earlier one carries SdkConfig.channelId.
        String info = "server_version：" + SdkConfig.serverVersion + "<br>run_env：" + SdkConfig.runEnv +
                "<br>product_id：" + SdkConfig.productId + "<br>versionId：" + SdkConfig.appSecret + "<br>packageId：" + SdkConfig.channelId +
                "<br>campaignId：" + SdkConfig.appKey + "<br>wySdkVersion：" + SdkConfig.deviceBrand + "<br>packageId：" +
                CommonUtils.getContext().getPackageName();

        return info;
    }

    @JavascriptInterface
    public String getMiniGameConfig() {

        LogUtils.log("Js getMiniGameConfig");
        return SdkConfig.miniGameConfig;
    }

    /**
     * 获取小游戏进度
     */
    @JavascriptInterface
    public String getMiniGameCurrentConfig() {
        LogUtils.log("Js getMiniGameCurrentConfig");

        JsonObject miniObj = new JsonObject();
        // Reports stored mini-game progress as a JSON object whose level, serverId, roleId and
        // roleGrade are read from SdkConfig on every call.
        miniObj.addProperty("level", SdkConfig.miniGameLevel);
        miniObj.addProperty("serverId", SdkConfig.miniGameServerId);
        miniObj.addProperty("roleId", SdkConfig.miniGameRoleId);
        miniObj.addProperty("roleGrade", SdkConfig.miniGameRoleGrade);

        Gson gson = new Gson();
        String json = gson.toJson(miniObj);
        LogUtils.log("json:" + json);

        return json;
    }

    /**
     * 获取刘海高度
     */
    @JavascriptInterface
    public int getNotchHeight() {
        return SdkConfig.notchHeight;
    }

    /**
     * 获取刘海宽度
     */
    @JavascriptInterface
    public int getNotchWidth() {
        return SdkConfig.notchWidth;
    }

    /**
     * 提供给h5小游戏获取角色信息
     */
    @JavascriptInterface
    public String getRoleInfo() {
        LogUtils.log("Js getRoleInfo");

        return SdkConfig.roleInfo;

    }

    /**
     * 联系客服
     */
    @JavascriptInterface
    public void getServices() {
        if (!TextUtils.isEmpty(SdkConfig.gameName)) {
            CommonUtils.openLink(SdkConfig.gameName);
        }
    }

    /**
     * 获取任务状态
     */
    @JavascriptInterface
    public String getTaskStatus(String gameId) {
        LogUtils.log("getTaskStatus:" + gameId);
        return DownInit.getInstance().getTaskStatus(gameId);
    }

    /**
     * 获取当前userToken
     */
    @JavascriptInterface
    public String getToken() {
        // Returns SdkConfig.userId, with an empty string in place of null or empty; getUid below
        // returns SdkConfig.userToken without that check.
        if (!TextUtils.isEmpty(SdkConfig.userId)) {
            return SdkConfig.userId;
        } else {
            return "";
        }
    }

    /**
     * 获取当前uid
     */
    @JavascriptInterface
    public String getUid() {

        return SdkConfig.userToken;
    }

    /**
     * 获取版本
     */
    @JavascriptInterface
    public String getVersionCode() {
        return SdkConfig.deviceBrand;
    }

    /**
     * 隐藏小游戏
     */
    @JavascriptInterface
    public void hideMiniGame() {
        LogUtils.log("Js hideMiniGame");
        if (activity == null) {
            return;
        }
        // Hiding goes through the WyMiniGame singleton on the UI thread and is skipped when there
        // is no activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WyMiniGame.getInstance().hideMiniGame();
            }
        });

    }

    /**
     * 判断安装包是否已安装
     */
    @JavascriptInterface
    public boolean isApkInstall(String packName) {

        return AppUtils.isAppInstalled(CommonUtils.getContext(), packName);
    }

    /**
     * 小游戏完成
     */
    @JavascriptInterface
    public void miniGameCompletion(String percentage) {
        LogUtils.log("Js miniGameCompletion");

        // A win is reported to the listener with true, and the percentage is stored under a key
        // that joins user token, server id and role id, e.g. values u1, s2 and r3 give key u1s2r3,
        // so each role on each server keeps its own record.
        if (WyMiniGame.getInstance() != null) {
            WySDK.mMiniGameListener.onFinish(percentage, true);
            SharedPrefUtils.getInstance().putString(SdkConfig.userToken + SdkConfig.miniGameServerId + SdkConfig.miniGameRoleId, percentage);
        }

    }

    /**
     * 小游戏 关卡失败调用
     */
    @JavascriptInterface
    public void miniGameLose(String percentage) {
        LogUtils.log("Js miniGameLose");
        // A loss is only reported, never stored, and only when a listener is registered.
        if (WySDK.mMiniGameListener != null) {
            WySDK.mMiniGameListener.onFinish(percentage, false);
        }
    }

    /**
     * 打开 Lb 服务
     */
    @JavascriptInterface
    public void openLbService(boolean isLandScape) {
        LogUtils.log("openLbService:" + isLandScape);

        // Both callback bodies are empty, so the page gets no result from this call.
        WySDK.openLbService(activity, isLandScape, new CallBackListener<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    /**
     * 打开外部链接
     */
    @JavascriptInterface
    public void openOtherApp(String url) {
        LogUtils.log("openOtherApp:" + url);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // NEW_TASK is needed because the intent is started from CommonUtils' context rather
            // than from an Activity; when no app handles the URL, control lands in the catch and a
            // hint message is shown.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.getContext().startActivity(intent);
        } catch (Exception e) {
            MessageToaster.showMessage(CommonUtils.getString(CommonUtils.getIdentifier("wy_check_client_install", "string")));
            LogUtils.log("openOtherApp fail:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 打开外链链接
     */
    @JavascriptInterface
    public void openUrl(String url) {
        String openUrl = CommonUtils.formatUrl(url);
        CommonUtils.openLink(openUrl);
    }

    @JavascriptInterface
    public void openUserCenterSidebar(final String isThirdPersonUid) {
        // An empty or null uid skips the sidebar and shows a failure toast on the UI thread
        // instead.
        if (!TextUtils.isEmpty(isThirdPersonUid)) {
            WyMiddle.openUserCenterSidebar(isThirdPersonUid);
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    MessageToaster.toast(CommonUtils.getString(CommonUtils.getIdentifier("wy_create_center_fail", "string")));
                }
            });

        }

    }

    /**
     * 暂停小游戏
     */
    @JavascriptInterface
    public void pauseMiniGame() {
        if (activity != null) {
            // 在 UI 线程中运行以下代码，以确保在正确的线程中执行操作
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

    }

    /**
     * h5退款
     */
    @JavascriptInterface
    public void refund() {
        LogUtils.log("refund");
        // Refund needs both an activity and a webView, yet the result is only logged and never
        // sent to the page.
        if (activity != null && webView != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    WySDK.refund(activity, new CallBackListener<String>() {
                        public void onSuccess(String result) {
                            LogUtils.log("refund success:" + result);
                        }

                        public void onFail(String result) {
                            LogUtils.log("refund fail:" + result);
                        }
                    });
                }
            });

        } else {
            LogUtils.log("refund fail: Activity or WebView is null");
        }
    }

    /**
     * 下载器调用:设置统计进度
     *
     * @param length
     * @param packageName
     * @param status
     */
    @JavascriptInterface
    public void setProgressInfo(String length, String packageName, String status) {

        JsonObject object = new JsonObject();
        object.addProperty("packageName", packageName);
        object.addProperty("length", length);
        object.addProperty("status", status);

        // Wraps the single progress entry in a JSON array before passing it to
        // box.setProgressInfo, e.g. length 10, package a.b and status 1 give
        // [{"packageName":"a.b","length":"10","status":"1"}]; loadUrl is called on the calling
        // thread.
        JsonArray array = new JsonArray();
        array.add(object);

        Gson gson = new Gson();
        String arrayJson = gson.toJson(array);
        String js = String.format("javascript:box.setProgressInfo('%s')", arrayJson);
        if (webView != null) {
            webView.loadUrl(js);

        } else {
            LogUtils.log("mWebView is null");
        }

    }

    /**
     * 展示激励广告
     *
     * @param orderId  商户订单号
     * @param attachOK 透传回调字段
     */

    @JavascriptInterface
    public void showAds(String orderId, String attachOK) {
        LogUtils.log("js showAds:" + orderId);

        // Without the named XSDK channel class, the page gets onAdsResult(-1000) and no ad is
        // shown; otherwise the reward ad flow receives the webView, the order id and the attach
        // string unchanged.
        if (!FusionUtil.getInstance().isChannelSdk("com.wygamex.xsdk.api.XSDK")) {
            LogUtils.log("js showAds fail:no xsdk service!");
            notifyAdsResult(-1000);
            return;
        }

        PubChannelMethod.getInstance().fusionShowAds(null, webView, "REWARD", orderId, attachOK);
    }

    /**
     * 显示日志
     */
    @JavascriptInterface
    public String showLog(boolean isShowLog) {
        // File logging is switched on whatever isShowLog is, and the full log always goes to
        // logcat; isShowLog only decides whether the page receives it or an empty string.
        WySDK.enableFileLog(true);
        String log = WySDK.getLogContent();
        Log.e("xx-game", "AllLogs:" + log);

        if (isShowLog) {
            return log;

        } else {
            return "";
        }

    }


    /**
     * wyAutoSwitchLogin接口
     */
    @JavascriptInterface
    public void wyAutoSwitchLogin(boolean isTrue) {

        // Only sets the flag; nothing in this class reads it.
        SdkConfig.autoSwitchLogin = isTrue;
    }

    /**
     * 提交角色信息方法
     */
    @JavascriptInterface
    public void wyCommitRoleInfo(String json) {
        try {
            WyRoleInfo wyRoleInfo = new WyRoleInfo();
            // Fields are copied only when the role or user object is present, and extend only when
            // it is non-null; commitRoleInfo is called even when the parsed body is null, with an
            // empty WyRoleInfo.
            ReqSendRoleInfoBody requestBody = JsonUtils.fromJson3(json, ReqSendRoleInfoBody.class);
            if (requestBody != null) {
                if (requestBody.getRole() != null) {
                    wyRoleInfo.setGameServerId(requestBody.getRole().getServer());
                    wyRoleInfo.setRoleLev(requestBody.getRole().getLevel());
                    wyRoleInfo.setRoleName(requestBody.getRole().getName());
                    wyRoleInfo.setRoleId(requestBody.getRole().getId());
                    if (requestBody.getRole().getExtend() != null) {
                        wyRoleInfo.setExtend(requestBody.getRole().getExtend());
                    }
                }
                if (requestBody.getUser() != null) {
                    wyRoleInfo.setUid(requestBody.getUser().getId());
                }
            }
            WySDK.commitRoleInfo(wyRoleInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录方法
     */
    @JavascriptInterface
    public void wyLogin() {
        if (activity == null) {
            return;
        }

        // Login starts on the UI thread; on success the escaped uid and token go to
        // wyLogin_Success_Callback, and on failure a toast is shown and the escaped message goes
        // to wyLogin_Fail_Callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WySDK.login(activity, new CallBackListener<WyUserInfo>() {
                    public void onSuccess(WyUserInfo data) {
                        String js = String.format("javascript:wyLogin_Success_Callback('%s','%s')", escapeJs(data.getUid()), escapeJs(data.getToken()));
                        if (webView != null) {
                            webView.loadUrl(js);
                        }

                    }

                    public void onFail(String errMsg) {
                        showToast(CommonUtils.getString(CommonUtils.getIdentifier("wy_login_fail", "string")));
                        String js = String.format("javascript:wyLogin_Fail_Callback('%s')", escapeJs(errMsg));
                        if (webView != null) {
                            webView.loadUrl(js);
                        }

                    }
                });

            }
        });

    }

    /**
     * 退出方法
     */
    @JavascriptInterface
    public void wyLogout() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WySDK.logout(activity);
                    // After the SDK logout, the host is notified through onLogout only when it is
                    // a SplUtil.
                    if (activity instanceof SplUtil) {
                        ((SplUtil) activity).onLogout();
                    }
                }
            });
        }
    }

    /**
     * 支付方法
     */
    @JavascriptInterface
    public void wyPay(String json) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WyPayInfo wyPayInfo = new WyPayInfo();
                        // Unlike coinPay, parsing happens on the UI thread and copies the full
                        // order, including server, role and CP order fields; a parse exception is
                        // only printed, and no callback reaches the page.
                        ReqCreateOrderBody requestBody = JsonUtils.fromJson3(json, ReqCreateOrderBody.class);
                        if (requestBody != null) {
                            if (requestBody.getOrder() != null) {
                                wyPayInfo.setServerId(requestBody.getOrder().getServer());
                                wyPayInfo.setItem(requestBody.getOrder().getItem());
                                wyPayInfo.setItemId(requestBody.getOrder().getItem_id());
                                wyPayInfo.setRoleId(requestBody.getOrder().getRole_id());
                                wyPayInfo.setRoleLevel(requestBody.getOrder().getRole_level());
                                wyPayInfo.setRoleName(requestBody.getOrder().getRole_name());
                                wyPayInfo.setCpBillNo(requestBody.getOrder().getCp_order_id());
                                wyPayInfo.setOrderAmount(requestBody.getOrder().getAmount());
                                wyPayInfo.setExtraInfo(requestBody.getOrder().getCp_extra_info());
                            }
                            if (requestBody.getUser() != null) {
                                wyPayInfo.setUid(requestBody.getUser().getId());
                            }
                        }
                        WySDK.pay(activity, wyPayInfo, new CallBackListener<String>() {
                            @Override
                            public void onSuccess(String result) {
                                showToast(CommonUtils.getString(CommonUtils.getIdentifier("wy_pay_success", "string")));
                                String js = String.format("javascript:wyPay_Success_Callback('%s')", escapeJs(result));
                                if (webView != null) {
                                    webView.loadUrl(js);
                                }

                            }

                            @Override
                            public void onFail(String errMsg) {
                                showToast(CommonUtils.getString(CommonUtils.getIdentifier("wy_pay_fail", "string")));
                                String js = String.format("javascript:wyPay_Fail_Callback('%s')", escapeJs(errMsg));
                                if (webView != null) {
                                    webView.loadUrl(js);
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

    @JavascriptInterface
    public void wyRealName() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Success and failure both call the same wy_real_name_call(), so the page
                    // learns only that the check ended, not its outcome.
                    WySDK.realName(new CallBackListener<RealNameInfo>() {
                        @Override
                        public void onSuccess(RealNameInfo result) {
                            //实名成功
                            MessageToaster.showMessage("实名成功");
                            if (webView != null) {
                                webView.loadUrl("javascript:wy_real_name_call()");
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            MessageToaster.showMessage(("实名失败"));
                            if (webView != null) {
                                webView.loadUrl("javascript:wy_real_name_call()");
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 切换账号方法
     */
    @JavascriptInterface
    public void wySwitchAccount() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // No result is sent back to the page from this call.
                    WySDK.switchAccount();
                }
            });
        }
    }
}
