/*
 * Shows a frameless dialog fragment that hosts a WebView user-centre page and turns the page's
 * navigations into native SDK actions. onCreateView picks a layout from SdkConfig.deviceId and the
 * orientation, then initViews sizes the web container, installs the WebView client and starts the
 * first load through refreshWebView. shouldOverrideUrlLoading compares each URL against string
 * resources and dispatches account switching, phone binding, WeChat login, clipboard copies,
 * external apps and more; most branches return true so the WebView never loads those URLs itself.
 * Other code steers the next show or load by setting static flags and one-shot values
 * (closeOnConfigChange, needRefreshOnShow, bindPhoneJumped, pendingUrl, pendingOpenPage).
 * getInstance keeps one shared fragment, and onRemove clears it.
 */
package com.lorlenix.sdk.ui.usercenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.GzipUtils;
import com.lorlenix.core.JsInterface;
import com.lorlenix.core.NetworkUtil;
import com.lorlenix.core.PackageInstallChecker;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.UriParamUtils;
import com.lorlenix.core.ViewUtils2;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.WxShareHelper;
import com.lorlenix.sdk.api.InitUtil;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;
import com.lorlenix.sdk.base.BaseDialogFragment;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.ui.CommonDialog;
import com.lorlenix.sdk.ui.SplUtil;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener so a single onClick handles the ball close, exit, shark close
 * and retry views.
 */
public class UserCenterSidebarFrameLayout extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Lazily created shared fragment. onRemove sets it back to null, so the next getInstance
     * builds a fresh fragment with a fresh WebView.
     */
    private static volatile UserCenterSidebarFrameLayout instance;
    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout drawerLayout; //抽屉式布局容器
    /**
     * Set by showFromActivity. It is the parent for every CommonDialog built here and the activity
     * finished in showExitConfirm, so it must be set before either runs.
     */
    public Activity activity;
    /**
     * Set by the error callbacks only while the device is offline. onPageFinished reads it to
     * choose between page and error text, then resets it.
     */
    private boolean loadError = false;
    private IWXAPI wxApi;
    private LinearLayout wxLoginProgressLayout;
    private LinearLayout sharkShowLayout;
    private RelativeLayout webViewLayout;
    private TextView errorText;
    private LinearLayout centerBallLayout;
    private RelativeLayout ballCloseLayout;
    private ImageView ballCloseIcon;
    private ImageView ballDisplayIcon;
    private ImageView sharkCloseIcon;




    /**
     * When true, any configuration change removes the centre view. The WeChat login branch sets it
     * to false, and nothing in this class sets it back.
     */
    public static boolean closeOnConfigChange = true;
    /**
     * Read only in setDrawerVisible, and only after a bind-phone jump.
     */
    public static boolean needRefreshOnShow;

    /**
     * Set when the bind-phone URL is intercepted. Cleared the next time the drawer is made
     * visible.
     */
    public static boolean bindPhoneJumped;

    /**
     * One-shot URL. refreshWebView loads it in preference to the configured page and then empties
     * it. An empty value means load the default page.
     */
    public static String pendingUrl = "";
    /**
     * One-shot page name. refreshWebView appends it as open_page on the next default-page load and
     * then empties it.
     */
    public static String pendingOpenPage = "";

    /**
     * Double-checked locking: the second null test inside the lock stops two threads from each
     * creating a fragment. The volatile field makes sure other threads see a fully built instance.
     */
    public static UserCenterSidebarFrameLayout getInstance() {

        if (instance == null) {

            synchronized (UserCenterSidebarFrameLayout.class) {

                if (instance == null) {

                    instance = new UserCenterSidebarFrameLayout();

                }

            }

        }

        return instance;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is looked up by name at run time. STYLE_NO_FRAME removes the dialog frame so
        // the layout controls all visible chrome.
        int layout = AppUtils.getResourceId("wy_transparent_theme", "style");
        setStyle(STYLE_NO_FRAME, layout);
    }

    /**
     * Sizes the container for the deviceId "1" layout. Landscape sets the width and portrait sets
     * the height, trying these in order: SdkConfig.appVersion as a fraction of the screen
     * dimension, SdkConfig.androidId as raw pixels, the saved "sCenterH5Size" as raw pixels, then
     * 420dp. Any orientation other than landscape or portrait leaves the params untouched.
     */
    private void resizeWebViewLayout() {

        //调整布局宽度
        ViewGroup.LayoutParams layoutParams = webViewLayout.getLayoutParams();

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        webViewLayout.measure(widthMeasureSpec, heightMeasureSpec);// 请求重新测量布局大小


        int width = ViewUtils2.getScreenWidth();
        int height = ViewUtils2.getScreenHeight();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            int w = 0;

            if (!TextUtils.isEmpty(SdkConfig.appVersion)) {

                // The value is a fraction, not pixels. For example, a screen width of 2400 with
                // "0.4" gives 960 px. A non-numeric string throws NumberFormatException.
                w = (int) (width * Float.parseFloat(SdkConfig.appVersion));

            } else if (!TextUtils.isEmpty(SdkConfig.androidId)) {

                // Used directly as pixels, with no dp conversion, unlike the final fallback.
                w = Integer.parseInt(SdkConfig.androidId);

            } else if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sCenterH5Size"))) {

                w = Integer.parseInt(SharedPrefUtils.getInstance().getString("sCenterH5Size"));

            }

            // Zero, whether no source was set or a source held "0", falls back to 420dp converted
            // to pixels.
            if (w == 0) {
                w = ViewUtils2.dp2px(420f);
            }

            layoutParams.width = w;

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            int h = 0;

            if (!TextUtils.isEmpty(SdkConfig.appVersion)) {

                h = (int) (height * Float.parseFloat(SdkConfig.appVersion));

            } else if (!TextUtils.isEmpty(SdkConfig.androidId)) {


                h = Integer.parseInt(SdkConfig.androidId);

            } else if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sCenterH5Size"))) {

                h = Integer.parseInt(SharedPrefUtils.getInstance().getString("sCenterH5Size"));

            }

            if (h == 0) {
                h = ViewUtils2.dp2px(420f);
            }

            layoutParams.height = h;

        } else {

            // Undefined orientation: setLayoutParams is skipped, so the inflated size stays.
            return;
        }
        webViewLayout.setLayoutParams(layoutParams);

    }

    /**
     * Sizes the container for the non-"1" layouts and wires the ball controls. Here the configured
     * number is in dp: SdkConfig.macAddress first, then the saved "sCenterH5Width", then 420. It
     * is converted with dip2px only at the end, so "360" becomes dip2px(360) px, whereas
     * resizeWebViewLayout treats its numbers as pixels.
     */
    private void initBallView(View rootView) {

        ballCloseLayout = rootView.findViewById(AppUtils.getResourceId("wy_ly_center_ball_close", "id"));
        ballCloseIcon = rootView.findViewById(AppUtils.getResourceId("wy_center_ball_close_iv", "id"));
        ballDisplayIcon = rootView.findViewById(AppUtils.getResourceId("wy_center_ball_display_iv", "id"));

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            //调整布局宽度
            ViewGroup.LayoutParams layoutParams = webViewLayout.getLayoutParams();

            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            webViewLayout.measure(widthMeasureSpec, heightMeasureSpec); // 请求重新测量布局大小


            int w1 = 0;

            if (!TextUtils.isEmpty(SdkConfig.macAddress)) {

                w1 = Integer.parseInt(SdkConfig.macAddress);

            } else if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sCenterH5Width"))) {

                w1 = Integer.parseInt(SharedPrefUtils.getInstance().getString("sCenterH5Width"));

            }

            if (w1 == 0) {

                w1 = 420;

            }

            // Landscape applies the dp value as the width of the web container.
            layoutParams.width = ViewUtils2.dip2px(w1);
            webViewLayout.setLayoutParams(layoutParams);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            //调整布局宽度
            ViewGroup.LayoutParams layoutParams = webViewLayout.getLayoutParams();
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            webViewLayout.measure(widthMeasureSpec, heightMeasureSpec);// 请求重新测量布局大小


            int h1 = 0;

            if (!TextUtils.isEmpty(SdkConfig.macAddress)) {

                h1 = Integer.parseInt(SdkConfig.macAddress);

            } else if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sCenterH5Width"))) {

                h1 = Integer.parseInt(SharedPrefUtils.getInstance().getString("sCenterH5Width"));

            }

            if (h1 == 0) {

                h1 = 420;

            }

            // Portrait applies the same dp value as the height instead, for the bottom-sheet style
            // layout.
            layoutParams.height = ViewUtils2.dip2px(h1);
            webViewLayout.setLayoutParams(layoutParams);


            errorText.setText("加载超时，请检查您的网络\n点击页面重试");

        }


        // Set for every orientation, so the retry hint is present even when neither branch above
        // ran.
        errorText.setText("加载超时，请检查您的网络\n点击页面重试");
        ballCloseLayout.setOnClickListener(this);
        ballCloseIcon.setOnClickListener(this);
        ballDisplayIcon.setOnClickListener(this);

    }

    /**
     * Order matters. All views must be found first, because the sizing methods use webViewLayout
     * and errorText, and initWebView must run before refreshWebView calls loadUrl on the WebView.
     */
    private void initViews(View rootView) {
        drawerLayout = rootView.findViewById(AppUtils.getResourceId("wy_drawer_layout", "id"));
        wxLoginProgressLayout = rootView.findViewById(AppUtils.getResourceId("wy_center_ball_wx_login_progress_ll", "id"));
        centerBallLayout = rootView.findViewById(AppUtils.getResourceId("wy_ly_center_ball", "id"));
        sharkShowLayout = rootView.findViewById(AppUtils.getResourceId("wy_ly_shark_show", "id"));
        sharkCloseIcon = rootView.findViewById(AppUtils.getResourceId("wy_ly_shark_show_close_iv", "id"));
        errorText = rootView.findViewById(AppUtils.getResourceId("wy_center_ball_error_tv", "id"));
        progressBar = rootView.findViewById(AppUtils.getResourceId("wy_center_ball_progress", "id"));
        webViewLayout = rootView.findViewById(AppUtils.getResourceId("wy_center_web_view_ly", "id"));

        //根据type类型设置布局
        if (SdkConfig.deviceId.equals("1")) {

            resizeWebViewLayout();

        } else {

            initBallView(rootView);

        }

        initWebView(rootView);
        // Starts loading as soon as the view is created, so the page is fetched on every show.
        refreshWebView();
        wxLoginProgressLayout.setOnClickListener(this);
        sharkShowLayout.setOnClickListener(this);
        sharkCloseIcon.setOnClickListener(this);
        errorText.setOnClickListener(this);

    }

    /**
     * Configures the WebView and installs the client that routes navigations. JavaScript, window
     * opening and DOM storage are all enabled so the page can drive the SDK.
     */
    private void initWebView(View rootView) {
        webView = rootView.findViewById(AppUtils.getResourceId("wy_center_ball_wv", "id"));

        webView.getSettings().setJavaScriptEnabled(true);
        // No HTTP cache: each load, including a retry, is fetched from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        // Exposes the JsInterface bridge to page scripts under the name "WyGameSdk". It is bound
        // to the activity and WebView as they are at creation time.
        webView.addJavascriptInterface(new JsInterface(getActivity(), webView), "WyGameSdk");

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocus(View.FOCUS_DOWN);

        // The "1" sidebar layout needs a transparent WebView so its own background shows through.
        if (SdkConfig.deviceId.equals("1")) {
            webView.setBackgroundColor(0);
            webView.setBackground(null);
        }

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);

                progressBar.setVisibility(View.GONE);

                if (!loadError) {

                    errorText.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);

                } else {

                    // Reset before showing the error, so the next retry starts from a clean state.
                    loadError = false;
                    errorText.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);

                }

            }


            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                FileLogger.error("center onReceivedError:" + error.getDescription());

                // Only flagged while offline. An error while online, such as a failed
                // sub-resource, still lets the page show.
                if (!NetworkUtil.isNetworkConnected()) {

                    loadError = true;
                    progressBar.setVisibility(View.GONE);

                }

            }

            // This callback exists only from API 23. The annotation marks that for lint, and older
            // devices never call it.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                FileLogger.error("center onReceivedHttpError:" + errorResponse.getStatusCode());

                if (!NetworkUtil.isNetworkConnected()) {

                    loadError = true;
                    progressBar.setVisibility(View.GONE);

                }

            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.equals(AppUtils.getStringById(AppUtils.getResourceId("wy_switch_account_url", "string")))) {

                    // Switch-account route: asks for confirmation first. Nothing happens unless
                    // the user confirms.
                    new CommonDialog(activity, true, AppUtils.getResourceId("wy_my_dialog", "style"), AppUtils.getStringById(AppUtils.getResourceId("wy_switch_account_hint", "string")), new CommonDialog.OnCloseListener() {

                        @Override

                        public void onClick(Dialog dialog, boolean confirm) {

                            if (confirm) {

                                closeMagnetView();

                                // When SdkConfig.guideShown is true the SDK switches account
                                // directly; otherwise it logs out through the current activity.
                                if (SdkConfig.guideShown) {

                                    WySDK.switchAccount();

                                } else {

                                    WySDK.logout(getActivity());

                                }

                                // The game's listener hears onLogout after the switch or logout
                                // has started. SplUtil is told as well only when verifyResult is
                                // non-empty and payEnabled is set.
                                if (WySDK.sSwitchAccountListener != null) {

                                    FileLogger.error("sSwitchAccountListener.onLogout()");

                                    WySDK.sSwitchAccountListener.onLogout();

                                    if (!TextUtils.isEmpty(SdkConfig.verifyResult) && SdkConfig.payEnabled) {

                                        SplUtil.notifySwitchAccount();

                                    }

                                }

                            }

                            // Dismissed on both confirm and cancel.
                            dialog.dismiss();

                        }

                    }).setSureText(AppUtils.getStringById(AppUtils.getResourceId("wy_game_confirm", "string"))).setCancelText(AppUtils.getStringById(AppUtils.getResourceId("wy_game_cancel", "string"))).setTitleText(AppUtils.getStringById(AppUtils.getResourceId("wy_is_switch_account", "string"))).show();

                    return true;

                } else if (url.equals(AppUtils.getStringById(AppUtils.getResourceId("wy_re_login_url", "string")))) {

                    // Re-login route: unlike switch-account there is no confirmation. It closes,
                    // notifies the listener and switches account at once.
                    closeMagnetView();

                    SwitchAccountListener sp = WySDK.sSwitchAccountListener;

                    if (sp != null) {

                        sp.onLogout();

                    }

                    // 重新登录
                    WySDK.switchAccount();

                    return true;

                } else if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_bind_phone_url", "string")))) {

                    // Lets the next setDrawerVisible(true) refresh the page after the bind-phone
                    // screen returns.
                    bindPhoneJumped = true;
                    CenterMagnetView.restoreCenterBall();
                    WyMiddle.showBindMobileFragment(false);
                    return true;

                } else if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_change_password_url", "string")))) {

                    CenterMagnetView.restoreCenterBall();
                    WyMiddle.showChangePwdFragment(false);
                    return true;

                } else if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_call_phone_url", "string")))) {

                    // The number is whatever follows the prefix: with a prefix of length n, the
                    // digits are url.substring(n).
                    int loadUrlLen = AppUtils.getStringById(AppUtils.getResourceId("wy_call_phone_url", "string")).length();
                    //电话
                    AppUtils.dialPhone(url.substring(loadUrlLen));
                    return true;

                } else if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_open_other_url", "string")))) {

                    int loadUrlLen = AppUtils.getStringById(AppUtils.getResourceId("wy_open_other_url", "string")).length();
                    //拉起外部url地址
                    url = AppUtils.urlDecode(url);
                    AppUtils.openWebUrl(url.substring(loadUrlLen));
                    return true;

                } else if (url.equals(AppUtils.getStringById(AppUtils.getResourceId("wy_app_back", "string"))) || url.equals(AppUtils.getStringById(AppUtils.getResourceId("wy_app_close", "string")))) {

                    //用户中心返回游戏或者关闭
                    closeMagnetView();
                    return true;

                } else if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_app_wx_login", "string")))) {

                    // The WeChat app id follows the prefix in compressed form. It is expanded with
                    // GzipUtils and kept in SdkConfig.lastPopupId for later use.
                    String wxAppId = GzipUtils.decompressString(url.substring(AppUtils.getStringById(AppUtils.getResourceId("wy_app_wx_login", "string")).length()));

                    SdkConfig.lastPopupId = wxAppId;

                    if (!TextUtils.isEmpty(wxAppId)) {

                        wxApi = WXAPIFactory.createWXAPI(AppUtils.getAppContext(), SdkConfig.lastPopupId, false);
                        wxApi.registerApp(SdkConfig.lastPopupId);

                        if (wxApi.isWXAppInstalled()) {

                            // The overlay blocks the page while WeChat is open. Its click listener
                            // is removed so taps do not reach onClick, and onResume hides it again
                            // when the user comes back.
                            wxLoginProgressLayout.setVisibility(View.VISIBLE);
                            wxLoginProgressLayout.setOnClickListener(null);
                            // Keeps a rotation during the WeChat round trip from tearing down the
                            // centre view.
                            closeOnConfigChange = false;


                            final SendAuth.Req req = new SendAuth.Req();
                            // Requests the user-info scope. The WeChat result arrives outside this
                            // class.
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            wxApi.sendReq(req);
                            return true;

                        } else {

                            ToastUtils.showWarning(AppUtils.getStringById(AppUtils.getResourceId("wy_no_install_wx", "string")));
                            return true;

                        }

                    } else {

                        ToastUtils.showWarning(AppUtils.getStringById(AppUtils.getResourceId("wy_wx_login_parameter_error", "string")));
                        return true;

                    }

                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {

                    //打开微信或支付宝
                    try {

                        // Payment and WeChat schemes are handed to the system.
                        // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the
                        // application context, not an activity.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppUtils.getAppContext().startActivity(intent);


                    } catch (ActivityNotFoundException e) {

                        ToastUtils.showWarning(AppUtils.getStringById(AppUtils.getResourceId("wy_check_client_install", "string")));

                    }

                    return true;

                } else if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_copy_text", "string")))) {

                    // The text after the prefix is URL-decoded and put on the clipboard. Any
                    // failure is only logged, and the URL is still consumed.
                    try {
                        int len1 = AppUtils.getStringById(AppUtils.getResourceId("wy_copy_text", "string")).length();

                        ClipboardManager cmb = (ClipboardManager) AppUtils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);

                        url = AppUtils.urlDecode(url.substring(len1));
                        ClipData clipData = ClipData.newPlainText("Label", url);
                        cmb.setPrimaryClip(clipData);

                        ToastUtils.showSuccess(AppUtils.getStringById(AppUtils.getResourceId("wy_copy_success", "string")));

                    } catch (Exception e) {

                        FileLogger.errorLong("copy text error");

                    }

                    return true;

                } else if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_app_wx_share", "string")))) {

                    // The full URL, prefix included, goes to WxShareHelper, which parses it.
                    WxShareHelper.share(url);

                    return true;

                } else if (url.startsWith("mqqwpa:") || url.startsWith("mqqapi:")) {

                    //QQ
                    try {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppUtils.getAppContext().startActivity(intent);

                    } catch (ActivityNotFoundException e) {

                        ToastUtils.showWarning(AppUtils.getStringById(AppUtils.getResourceId("wy_check_client_install", "string")));

                    }

                    return true;

                } else if (url.endsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_return_game", "string")))) {

                    refreshWebView();

                    return true;

                } else if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_click_popup_web_view", "string")))) {

                    // The full URL goes to WyMiddle.analysisUrl, which parses it.
                    WyMiddle.analysisUrl(url);

                    return true;

                } else if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_click_open_center", "string")))) {

                    // Open-centre route: the optional "url" query value is URL-decoded and passed
                    // on. When it is absent, CenterMagnetView opens its default page.
                    Uri uri = Uri.parse(url);

                    String _url = UriParamUtils.getParam(uri, "url");

                    if (!TextUtils.isEmpty(_url)) {

                        CenterMagnetView.show(AppUtils.urlDecode(_url), "");

                    } else {

                        CenterMagnetView.show("", "");

                    }

                    return true;

                } else if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_click_close_center", "string")))) {

                    CenterMagnetView.remove();
                    return true;

                } else if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_click_open_real_name", "string")))) {

                    Uri uri = Uri.parse(url);

                    //打开实名
                    SdkConfig.lastUrlCache = UriParamUtils.getParam(uri, "force").equals("0") ? "real_name" : "real_name_must";

                    WyMiddle.showRealNameFragment(false);

                    return true;

                } else if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_click_open_xxbox", "string")))) {

                    Uri uri = Uri.parse(url);

                    // This local shadows the activity field for the rest of the branch; here it is
                    // only a class name passed to the launched app.
                    String activity = UriParamUtils.getParam(uri, "activity");
                    String packageName = UriParamUtils.getParam(uri, "package_name");

                    //启动xxbox
                    if (PackageInstallChecker.isPackageInstalled(AppUtils.getAppContext(), packageName)) {

                        PackageManager packageManager = AppUtils.getAppContext().getPackageManager();

                        Intent intentDemo = packageManager.getLaunchIntentForPackage(packageName);

                        Bundle bundle = new Bundle();

                        bundle.putString("activity", activity);
                        bundle.putBoolean("isSdkOpen", true);

                        // The launch intent carries action MAIN, category "start" and a "sdkData"
                        // bundle with the target activity, an isSdkOpen flag and this app's
                        // package name.
                        intentDemo.setAction("android.intent.action.MAIN");
                        intentDemo.addCategory("start");

                        String pn = AppUtils.getAppContext().getPackageName();
                        bundle.putString("package_name", pn);

                        intentDemo.putExtra("sdkData", bundle);
                        // Uses the fragment's startActivity, so it only works while the fragment
                        // is attached.
                        startActivity(intentDemo);


                    }

                    return true;
                } else if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_account_remove", "string")))) {

                    // Account removal is delegated to Api with the current activity.
                    Api.getInstance().accountRemove(getActivity());

                    return true;

                } else if (url.startsWith("http://") || url.startsWith("https://")) {

                    // This WebView carries the SDK's bridge: another site's page opens in the browser.
                    if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                        AppUtils.openWebUrl(url);
                        return true;
                    }
                    // Same host: the default returns false, so the WebView loads the page itself.
                    return super.shouldOverrideUrlLoading(view, url);

                } else {

                    // Any other scheme is swallowed, so the WebView never tries to load it.
                    return true;

                }

            }

        };

        webView.setWebViewClient(webViewClient);

    }


    /**
     * Shows or hides the drawer without dismissing the dialog. On show, the page reloads only if a
     * bind-phone jump happened and needRefreshOnShow is set. The jump flag is cleared on any show.
     */
    public void setDrawerVisible(boolean visible) {

        if (visible) {

            drawerLayout.setVisibility(View.VISIBLE);

            if (bindPhoneJumped) {

                if (needRefreshOnShow) {
                    refreshWebView();
                }

                bindPhoneJumped = false;

            }

        } else {

            drawerLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Records the activity and shows the shared instance under the tag "center" unless it is
     * already added. It is made non-cancelable so back and outside touches do not dismiss it. An
     * IllegalStateException, as when state is already saved, is only logged. A null activity shows
     * a toast and logs the error instead.
     */
    public void showFromActivity(Activity activity) {

        if (activity != null) {

            this.activity = activity;

            if (!isAdded()) {

                try {
                    // Shows the static instance rather than this, so it is meant to be called on
                    // the object returned by getInstance.
                    instance.show(activity.getFragmentManager(), "center");
                    instance.setCancelable(false);
                } catch (IllegalStateException e) {
                    // 捕获异常并处理，例如记录日志
                    FileLogger.error("Failed to show dialog: " + e.getMessage());
                }
            }

        } else {
            ToastUtils.showWarning(AppUtils.getStringById(AppUtils.getResourceId("wy_center_parameters_error", "string")));
            FileLogger.errorLong(AppUtils.getStringById(AppUtils.getResourceId("wy_center_parameters_error", "string")));

        }


    }


    /**
     * The window animation follows the orientation: a down-up slide in portrait, a side animation
     * in landscape. An undefined orientation keeps the theme default.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getDialog().getWindow() != null) {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                int animId = AppUtils.getResourceId("wy_fragment_dialog_down_up_animation", "style");
                getDialog().getWindow().getAttributes().windowAnimations = animId;

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                int animId = AppUtils.getResourceId("wy_fragment_dialog_animation", "style");
                getDialog().getWindow().getAttributes().windowAnimations = animId;

            }

        }

    }


    @Override
    public void onClick(View v) {

        if (v.getId() == AppUtils.getResourceId("wy_center_ball_close_iv", "id") || v.getId() == AppUtils.getResourceId("wy_ly_center_ball_close", "id")) {

            closeMagnetView();

        } else if (v.getId() == AppUtils.getResourceId("wy_center_ball_display_iv", "id")) {

            showExitConfirm();

        } else if (v.getId() == AppUtils.getResourceId("wy_ly_shark_show_close_iv", "id")) {

            // Shark close hides the floating ball for the session and marks it as not to be shown.
            CenterMagnetView.restoreCenterBall();
            InitUtil.isShowCenterBall = false;
            WyMiddle.hideCenterBall();

        } else if (v.getId() == AppUtils.getResourceId("wy_center_ball_error_tv", "id")) {

            // Tapping the error text retries the load.
            refreshWebView();

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Removing rather than relayouting means the next show inflates the layout for the new
        // orientation.
        if (closeOnConfigChange) {

            CenterMagnetView.remove();

        }

    }

    /**
     * Every close route in this class goes through here, so close behaviour can be changed in one
     * place.
     */
    private void closeMagnetView() {

        CenterMagnetView.remove();

    }


    /**
     * The "1" variant has a single layout. The others choose portrait or landscape layouts, so the
     * inflated tree matches the current orientation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;

        if (SdkConfig.deviceId.equals("1")) {

            int newdial = AppUtils.getResourceId("wy_dialog_user_center_sidebar_new", "layout");
            rootView = inflater.inflate(newdial, container, false);

        } else {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                int proIds = AppUtils.getResourceId("wy_dialog_user_center_sidebar_portrait", "layout");

                rootView = inflater.inflate(proIds, container, false);

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                int layoutId = AppUtils.getResourceId("wy_dialog_user_center_sidebar", "layout");

                rootView = inflater.inflate(layoutId, container, false);

            } else {

                rootView = null;

            }

        }

        initViews(rootView);

        return rootView;
    }


    /**
     * Dismisses with state loss allowed, so it works even after onSaveInstanceState. It clears the
     * singleton and destroys the WebView, so this object must not be shown again afterwards.
     */
    public void onRemove() {

        if (instance != null) {

            try {

                instance.dismissAllowingStateLoss();
                instance = null;

            } catch (Exception ignored) {

                FileLogger.errorLong("dismiss e");

            }

        }

        webView.removeAllViews();
        webView.destroy();

    }

    /**
     * Hides the ball panel while asking. Confirm hides the ball and finishes the host activity
     * with a push-left transition; cancel brings the panel back.
     */
    private void showExitConfirm() {

        centerBallLayout.setVisibility(View.GONE);

        new CommonDialog(activity, true, AppUtils.getResourceId("wy_my_dialog", "style"), AppUtils.getStringById(AppUtils.getResourceId("wy_shark_phone_show_center", "string")), new CommonDialog.OnCloseListener() {

            @Override

            public void onClick(Dialog dialog, boolean confirm) {

                if (confirm) {

                    InitUtil.isShowCenterBall = false;
                    WyMiddle.hideCenterBall();

                    activity.finish();
                    activity.overridePendingTransition(AppUtils.getResourceId("wy_push_left_in", "animator"), AppUtils.getResourceId("wy_push_left_out", "animator"));

                } else {

                    centerBallLayout.setVisibility(View.VISIBLE);

                }

                dialog.dismiss();

            }

        }).setSureText(AppUtils.getStringById(AppUtils.getResourceId("wy_game_confirm", "string"))).setCancelText(AppUtils.getStringById(AppUtils.getResourceId("wy_game_cancel", "string"))).setTitleText(AppUtils.getStringById(AppUtils.getResourceId("wy_warm_prompt", "string"))).show();

    }


    /**
     * Also runs when the user returns from WeChat, clearing the login overlay whether or not the
     * login finished.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (wxLoginProgressLayout != null) {

            wxLoginProgressLayout.setVisibility(View.GONE);

        }

    }

    
    /**
     * Loads pendingUrl if set. Otherwise it builds the default URL from SdkConfig.oaidValue or the
     * saved "sCenterH5Url" and adds query values; with neither available it shows the error state
     * without loading.
     */
    public void refreshWebView() {

        progressBar.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(pendingUrl)) {

            Map<String, String> headers = new HashMap<>();
            headers.put("kds-token", SdkConfig.userIdKey);
            // The one-shot URL is loaded exactly as given, with no landscape or token query added,
            // and is then cleared.
            webView.loadUrl(pendingUrl, headers);
            pendingUrl = "";

        } else {

            String url = "";

            if (!TextUtils.isEmpty(SdkConfig.oaidValue)) {

                url = SdkConfig.oaidValue;

            } else if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sCenterH5Url"))) {

                url = SharedPrefUtils.getInstance().getString("sCenterH5Url");

            } else {

                progressBar.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                return;

            }

            int landscape;

            // 1 means wider than tall; otherwise 2, so a square display counts as portrait.
            if (ViewUtils2.getDisplayWidth() > ViewUtils2.getDisplayHeight()) {

                landscape = 1;

            } else {

                landscape = 2;

            }


            // With imei "1" the token also goes into the query. For example, base "p?a=1" with
            // token T in landscape gives "p?a=1&token=T&landscape=1"; base "p" without the token
            // gives "p?landscape=2".
            if (SdkConfig.imei.equals("1")) {
                // 拼接token到URL参数中
                url += url.contains("?") ? "&token=" + SdkConfig.userIdKey + "&landscape=" : "?token=" + SdkConfig.userIdKey + "&landscape=";
            } else {

                url += url.contains("?") ? "&landscape=" : "?landscape=";
            }


            url += landscape;

            if (!TextUtils.isEmpty(pendingOpenPage)) {

                // Appended without URL encoding, and used only once.
                url += "&open_page=" + pendingOpenPage;
                pendingOpenPage = "";

            }

            // The token is also sent as the "kds-token" header on both load paths.
            Map<String, String> headers = new HashMap<>();
            headers.put("kds-token", SdkConfig.userIdKey);

            webView.loadUrl(url, headers);

        }

    }

}
