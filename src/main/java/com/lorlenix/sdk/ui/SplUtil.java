/*
 * Hosts a full-window WebView that loads a game page and connects it to the WySDK middle layer.
 * onCreate takes the URL from the launching intent or from SdkConfig fallbacks, sets orientation
 * and full-screen mode, and may append user credentials to the query string. It then calls
 * initWebView and reloadPage, so the URL is loaded twice at startup. The WebView clients use the
 * loadFailed flag to switch between the page and errorView, intercept special URL prefixes, and
 * route file chooser results through onActivityResult. Download requests from the page go through
 * a storage-permission check before DownInit starts, and every lifecycle callback is forwarded to
 * WySDK.
 */
package com.lorlenix.sdk.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.FileUtil;
import com.lorlenix.core.FullScreenHelper;
import com.lorlenix.core.JsInterface;
import com.lorlenix.core.LoadingUtil;
import com.lorlenix.core.NetworkUtil;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.UriParamUtils;
import com.lorlenix.core.ViewUtils2;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyBoxUserInfo;
import com.lorlenix.sdk.api.listener.OnExitListener;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;
import com.lorlenix.sdk.base.BaseActivity;
import com.lorlenix.sdk.download.DownInit;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SplUtil extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the static notifySwitchAccount can reach it; each call to initWebView overwrites
     * it with the view of the newest instance, and it is null until initWebView has run at least
     * once.
     */
    private static WebView sWebView;
    private TextView errorView;
    private JsInterface jsInterface;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;
    private String photoPath;
    /**
     * Set by onReceivedError and read by onPageFinished, which shows errorView instead of the page
     * when it is true and then resets it.
     */
    private boolean loadFailed = false;
    /**
     * Controls whether the back key walks WebView history; initWebView resets it from the
     * xxcanback query parameter.
     */
    private boolean canGoBack = true;
    /**
     * Cached once in onCreate; gates every DownInit call in this class.
     */
    private boolean isDownloadSdk = false;
    private String gameUrl;
    private String downloadUrl;
    private String downloadPackName;
    private final int defaultOrientation = 1;
    private Window splashWindow;
    /**
     * True when SdkConfig.accountName is empty. In that mode the user fields go into the URL, the
     * JS bridge is not registered, and URL interception handles only the payment schemes.
     */
    private boolean externalHandling = false;
    private boolean fullScreen = false;
    /**
     * Mirrors the stored "isRefuseWrite" preference. Once it is true, confirming the permission
     * dialog opens app settings instead of asking again, unless the system reports that a
     * rationale should be shown.
     */
    private boolean refusedWrite = false;
    private WyBoxUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero enter and exit animations make the activity appear without a transition; the call
        // is repeated after the window flags are set.
        overridePendingTransition(0, 0);
        int resourceId = AppUtils.getResourceId("wy_activity_spl_util", "layout");
        setContentView(resourceId);

        if (getIntent() != null) {
            gameUrl = getIntent().getStringExtra("webGameUrl");
            fullScreen = getIntent().getBooleanExtra("webGameFullScreen", false);
            userInfo = getIntent().getParcelableExtra("webGameUserData");
        }
        // Fallback order is the intent extra, then SdkConfig.verifyResult, then
        // SdkConfig.faceVerifyKey; if all three are empty, gameUrl stays empty.
        if (TextUtils.isEmpty(gameUrl)) {
            gameUrl = SdkConfig.verifyResult;
        }
        if (TextUtils.isEmpty(gameUrl)) {
            gameUrl = SdkConfig.faceVerifyKey;
        }
        // SdkConfig.realName must be non-null here, because equals is called on it directly.
        if (SdkConfig.realName.equals("0") || fullScreen) {
            //Full-screen
            adaptNotch();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        overridePendingTransition(0, 0);
        //Screen orientation
        if (!TextUtils.isEmpty(SdkConfig.idCard)) {
            // "1" means portrait, "2" landscape and "3" sensor-driven; any other value leaves the
            // orientation from the manifest.
            switch (SdkConfig.idCard) {
                case "1":
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case "2":
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case "3":
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
            }
        }

        externalHandling = TextUtils.isEmpty(SdkConfig.accountName);
        if (externalHandling && userInfo != null) {
            gameUrl = gameUrl + (gameUrl.contains("?") ? "&" : "?") + "uid=" + userInfo.getUid() + "&token=" + userInfo.getToken() + "&pid=" + userInfo.getPid() + "&appid=" + userInfo.getAppId() + "&nid=" + userInfo.getNid() + "&cid=" + userInfo.getCid() + "&uuid=" + userInfo.getUuid() + "&ext=" + userInfo.getExt();
        }
        //Middle SDK Call
        WySDK.onCreate(this);
        // On account switch the listener calls notifySwitchAccount, which runs a JS function in
        // the page held by sWebView.
        WySDK.setSwitchAccountListener(() -> {
            FileLogger.error("SplUtil onLogout -->" + "切换账号");
            notifySwitchAccount();
        });
        // Computed before initWebView so that later download and onPause paths read a fixed value.
        isDownloadSdk = checkDownloadSdk();
        //Set up WebView and load content
        initWebView();
        //Load URL
        reloadPage();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        // The window is kept so that onResume and the back-key handler can apply
        // ViewUtils2.setupWindow to it again later.
        splashWindow = getWindow();
        ViewUtils2.setupWindow(splashWindow);
        int svid = AppUtils.getResourceId("wy_spl_wv_id", "id");
        sWebView = findViewById(svid);
        int eveid = AppUtils.getResourceId("wy_spl_wv_error_id", "id");
        errorView = findViewById(eveid);
        // Created even in external mode, because DownInit.startDownLoad receives it as well.
        jsInterface = new JsInterface(this, sWebView);
        //Js Switch
        sWebView.getSettings().setJavaScriptEnabled(true);
        if (!externalHandling) {
            // The bridge is exposed to page scripts as "WyGameSdk" only when the SDK handles
            // accounts itself.
            sWebView.addJavascriptInterface(jsInterface, "WyGameSdk");
        }
        //Cache
        sWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        sWebView.setScrollContainer(true);
        // Set the scrollbar initially to be drawn
        sWebView.setVerticalScrollBarEnabled(true);
        sWebView.setHorizontalScrollBarEnabled(true);
        sWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //DOM storage
        sWebView.getSettings().setDomStorageEnabled(true);
        sWebView.requestFocus(View.FOCUS_DOWN);
        // SdkConfig.payReady also suppresses the loading overlay in showLoading and hideLoading,
        // so the background and overlay switch together.
        if (!SdkConfig.payReady) {
            //Background
            sWebView.setBackgroundColor(AppUtils.getColor(AppUtils.getResourceId("wy_black_text_color", "color")));
        }
        sWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Every page finish hides the overlay, and the loadFailed flag then decides which
                // of the two views is visible.
                super.onPageFinished(view, url);
                hideLoading();
                if (!loadFailed) {
                    errorView.setVisibility(View.GONE);
                    sWebView.setVisibility(View.VISIBLE);
                } else {
                    // The flag is reset here so that the next load, for example a retry from
                    // errorView, shows the page if it succeeds.
                    loadFailed = false;
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText("加载失败,请检查网络后点击重试");
                    sWebView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This runs for subresource errors as well, so any failed request while offline
                // marks the whole load as failed.
                if (!NetworkUtil.isNetworkAvailable()) {
                    //Link Failed
                    loadFailed = true;
                    hideLoading();
                }
                try {
                    if (!TextUtils.isEmpty(gameUrl)) {
                        //Access Parameter -- xx_processing_error Parameter
                        String errorPaProcessingError = UriParamUtils.getParam(Uri.parse(gameUrl), "xx_processing_error");
                        boolean isProcessingError = errorPaProcessingError.equals("true");
                        if (request.isForMainFrame() && isProcessingError) {
                            //Is for main frame
                            FileLogger.error("webview isForMainFrame:" + error.getErrorCode() + "," + error.getDescription());
                            ToastUtils.show("Wv isForMainFrame:" + error.getErrorCode() + "," + error.getDescription());
                            // Only these four codes count as connection failures; other main-frame
                            // errors are logged and shown in a toast but still display the page.
                            if (error.getErrorCode() == WebViewClient.ERROR_UNKNOWN
                                    || error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP
                                    || error.getErrorCode() == WebViewClient.ERROR_CONNECT
                                    || error.getErrorCode() == WebViewClient.ERROR_TIMEOUT) {
                                //Connection failure
                                loadFailed = true;
                                hideLoading();
                            }
                        }
                    }
                } catch (Exception e) {
                    FileLogger.error("SplUtil error:" + e);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!externalHandling) {
                    // Prefixes are read from string resources on every navigation. Returning true
                    // consumes the navigation, so the WebView does not load that URL.
                    if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_close_splash", "string")))) {
                        //Close splash
                        FileLogger.error("wy_eg");
                        applyConfigAndReload();
                        return true;
                    }
                    if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_open_other_url", "string")))) {
                        AppUtils.openWebUrl(AppUtils.urlDecode(url).substring(AppUtils.getStringById(AppUtils.getResourceId("wy_open_other_url", "string")).length()));
                        return true;
                    }
                    if (url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_change_password_url", "string")))) {
                        //Password Change Mechanism
                        CenterMagnetView.restoreCenterBall();
                        WyMiddle.showChangePwdFragment(false);
                        return true;
                    }
                    // Any scheme other than http or https is swallowed silently instead of being
                    // loaded.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    //WeChat / Alipay Jump
                    if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            Intent goWeChat = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            goWeChat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppUtils.getAppContext().startActivity(goWeChat);
                        } catch (ActivityNotFoundException e) {
                            // When no app handles the scheme, a toast is shown and the navigation
                            // is still consumed.
                            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_check_client_install", "string")));
                        }
                        return true;
                    }
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        sWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A pending callback is answered with null before being replaced, because the
                // WebView expects every chooser callback to receive exactly one value.
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(null);
                }
                uploadMessageArray = filePathCallback;
                Intent resultIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (resultIntent.resolveActivity(getPackageManager()) != null) {
                    // createPhotoFile sets photoPath as a side effect, and the next lines replace
                    // it with a "file:" URI. onActivityResult falls back to that URI when no data
                    // intent comes back.
                    File photoFile = createPhotoFile();
                    resultIntent.putExtra("PhotoPath", photoPath);
                    if (photoFile != null) {
                        photoPath = "file:" + photoFile.getAbsolutePath();
                        resultIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }
                }
                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
                galleryIntent.setType("image/*");
                Intent[] intentArray = new Intent[]{};
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                // Request code 1 sends the result to the uploadMessageArray branch of
                // onActivityResult.
                startActivityForResult(chooserIntent, 1);
                return true;
            }
        });
        //Disable Long Press
        sWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the WebView never shows its context
                // menu.
                return true;
            }
        });
        //Start Loading the Given Url
        sWebView.loadUrl(gameUrl);
        errorView.setOnClickListener(this);
        if (!TextUtils.isEmpty(gameUrl) && gameUrl.startsWith("http")) {
            if (gameUrl.contains("?")) {
                String condition = UriParamUtils.getParam(Uri.parse(gameUrl), "xxcanback");
                if (!TextUtils.isEmpty(condition)) {
                    canGoBack = condition.equals("1");
                } else {
                    canGoBack = true;
                }
            }
        }
    }

    /**
     * Opens the system details page for this package through the app context; if that throws, a
     * toast asks the user to open the settings by hand.
     */
    private void openAppSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", AppUtils.getAppContext().getPackageName(), null);
            intent.setData(uri);
            AppUtils.getAppContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("跳转应用设置页失败，请手动打开应用授权设置页进行授权操作。");
        }
    }

    private void saveRefusedWrite() {
        // The refusal is persisted so that it survives restarts; readRefusedWrite reads the same
        // key.
        SharedPrefUtils.getInstance().putBoolean("isRefuseWrite", true);
    }

    private void adaptNotch() {
        WySDK.setScreenFull(this);
        try {
            FullScreenHelper.getInstance().fetchNotchInfo(this, notchInfo -> {
                if (notchInfo != null) {
                    List<Rect> rects = notchInfo.rects;
                    if (rects != null && rects.size() > 0) {
                        //Notch Distances
                        SdkConfig.retryCount = (int) (notchInfo.rects.get(0).width() / ViewUtils2.getDensity());
                        SdkConfig.maxRetry = (int) (notchInfo.rects.get(0).height() / ViewUtils2.getDensity());
                        FileLogger.error("setFullScreen notchHeight:" + SdkConfig.maxRetry + ",Scale:" + ViewUtils2.getDensity());
                    }
                }
            });
        } catch (Exception e) {
            FileLogger.error("setFullScreen getNotchInfo:" + e);
        }
    }

    private void showLoading() {
        if (!SdkConfig.payReady) {
            LoadingUtil.getInstance().show(this, "", true, false);
        }
    }

    private void showPermissionDialog() {
        // The flag is refreshed from preferences each time the dialog opens, so a refusal from an
        // earlier session is taken into account.
        refusedWrite = readRefusedWrite();
        CommonDialog mPermissionDialog = new CommonDialog(this, false, AppUtils.getResourceId("wy_my_dialog", "style"), "为保证正常体验所有内容，特向您申请以下权限:\n 存储权限：下载游戏或存储数据必须的权限，拒绝后将无法下载游戏。", new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    String[] strings = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // A request goes out if the system wants a rationale or if the user has never
                    // refused; otherwise only app settings can grant the permission. Request code
                    // 1 matches onRequestPermissionsResult.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !refusedWrite) {
                        requestPermissions(strings, 1);
                    } else {
                        openAppSettings();
                    }
                }
                dialog.dismiss();
            }
        });
        // The empty cancel text leaves only the continue button; dismissing without confirming
        // does nothing else.
        mPermissionDialog.setSureText(AppUtils.getStringById(AppUtils.getResourceId("wy_continue", "string"))).setCancelText("").setTitleText("权限使用说明").show();
    }

    private void hideLoading() {
        if (!SdkConfig.payReady) {
            LoadingUtil.getInstance().dismiss();
        }
    }

    public static void notifySwitchAccount() {
        // Requires sWebView to have been set by initWebView; the page must define
        // wySwitchAccountListener for the call to have any effect.
        sWebView.loadUrl("javascript:wySwitchAccountListener()");
    }

    @SuppressLint("SdCardPath")
    private File createPhotoFile() {
        // The file always has the same name at the external storage root, so every capture reuses
        // it. A creation failure is only printed, and the File is returned anyway.
        File imageFile = new File(Environment.getExternalStorageDirectory() + "/", "tmp.png");
        photoPath = imageFile.getAbsolutePath();
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageFile;
    }

    /**
     * Apply configuration and reload, or finish when it is missing
     */
    private void applyConfigAndReload() {
        // Both SdkConfig values must be non-empty to reload. Rerunning initWebView sets the
        // clients again and loads the new gameUrl. The init-success callback fires in either
        // branch once SdkConfig.splashShown is set.
        if (TextUtils.isEmpty(SdkConfig.faceVerifyKey) || TextUtils.isEmpty(SdkConfig.verifyResult)) {
            finish();
        } else {
            gameUrl = SdkConfig.verifyResult;
            initWebView();
        }
        if (SdkConfig.splashShown && WyMiddle.sInitCallbackListener != null) {
            WyMiddle.sInitCallbackListener.onSuccess(AppUtils.getStringById(AppUtils.getResourceId("wy_init_success", "string")));
        }
    }

    private boolean checkDownloadSdk() {
        // The result depends on whether the fusion layer reports DownInit as an available channel
        // SDK.
        return FusionUtil.getInstance().isChannelSdk("com.lorlenix.sdk.download.DownInit");
    }

    private boolean readRefusedWrite() {
        return SharedPrefUtils.getInstance().getBoolean("isRefuseWrite", false);
    }

    private void checkStoragePermission(final String url, final String packName) {
        Context context = AppUtils.getAppContext();
        // Without an app context the request is dropped silently.
        if (context == null) {
            return;
        }
        int result = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
        } else {
            // When permission is already granted the download starts at once; otherwise the dialog
            // leads to onRequestPermissionsResult, which resumes using downloadUrl and
            // downloadPackName.
            SdkConfig.payOpen = true;
            if (isDownloadSdk) {
                //Game SDK For Downloading When Enabled
                DownInit.getInstance().startDownLoad(this, url, packName, jsInterface);
            }
        }
    }

    /**
     * Reload page
     */
    public void reloadPage() {
        sWebView.loadUrl(gameUrl);
        // onPageStarted also shows the overlay; showing it here covers the moment before the page
        // starts.
        showLoading();
    }

    public void startDownload(String mUrl, String mPackName) {
        // Both values must be non-empty. They are stored in fields because the permission result
        // arrives later, in a separate callback.
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mPackName)) {
            ToastUtils.show("下载参数异常：url:" + mUrl + ",packName:" + mPackName);
            return;
        }
        downloadUrl = mUrl;
        downloadPackName = mPackName;
        // The page calls this on its JS thread; the permission dialog needs the UI thread.
        runOnUiThread(() -> checkStoragePermission(downloadUrl, downloadPackName));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 2 answers the single-URI callback. A resolvable content URI is rewritten to
        // a file URI built from FileUtil.getPath; a cancel or a missing intent passes null.
        if (requestCode == 2) {
            if (null == uploadMessage) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                String filePath = FileUtil.getPath(this, result);
                if (!TextUtils.isEmpty(filePath)) {
                    result = Uri.parse("file:///" + filePath);
                }
            }
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (requestCode == 1) {
            if (uploadMessageArray != null) {
                Uri[] results = null;
                // A cancelled pick passes null, which tells the page that nothing was chosen. A
                // null data intent with RESULT_OK means a camera capture, so photoPath is used.
                if (resultCode == RESULT_OK) {
                    if (intent == null) {
                        if (photoPath != null) {
                            results = new Uri[]{Uri.parse(photoPath)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                uploadMessageArray.onReceiveValue(results);
                // The callback is cleared so that the next onShowFileChooser does not answer it a
                // second time.
                uploadMessageArray = null;
            }
        }
        // super and WySDK receive every result after the local handling, whatever the request
        // code.
        super.onActivityResult(requestCode, resultCode, intent);
        //Middle SDK
        WySDK.onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        int errorId = AppUtils.getResourceId("wy_spl_wv_error_id", "id");
        if (v.getId() == errorId) {
            // Clearing the text and reloading leaves the choice of visible view to onPageFinished.
            errorView.setText("");
            reloadPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Middle SDK Call
        WySDK.onDestroy(this);
        // This destroys whichever WebView the static field currently holds, after WySDK has been
        // told.
        sWebView.removeAllViews();
        sWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OnExitListener onExitListener = null;
            // History is walked only when the WebView has history and the page allows it. Because
            // canGoBack() is true, getCurrentIndex() - 1 is at least 0.
            if (sWebView.canGoBack() && canGoBack) {
                //Current Webview History
                WebBackForwardList list = sWebView.copyBackForwardList();
                //Will Determine Which URL to Go Back To
                String historyUrl = list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl();
                // A previous entry equal to SdkConfig.faceVerifyKey is not revisited; the back key
                // leads to WySDK.exit instead, and the window setup is applied again 500 ms later.
                if (historyUrl.equals(SdkConfig.faceVerifyKey)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils2.setupWindow(splashWindow);
                        }
                    }, 500);
                    onExitListener = new OnExitListener() {
                        @Override
                        public void onExit() {
                        }
                    };
                } else {
                    sWebView.goBack();
                    return true;
                }
            } else {
                //Cannot Go Back
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils2.setupWindow(splashWindow);
                    }
                }, 500);
                onExitListener = new OnExitListener() {
                    @Override
                    public void onExit() {
                    }
                };
            }
            // Reached only for the back key when history is not walked. The listener passed in has
            // an empty onExit.
            WySDK.exit(this, onExitListener);
        }
        // Every path except a history step returns false without calling super.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WySDK.onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending download tasks are saved before WySDK pauses. The music stream is muted here and
        // unmuted in onResume.
        if ((isDownloadSdk)) {
            DownInit.getInstance().saveTaskData();
        }
        WySDK.onPause(this);
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            //Mute
        } catch (Exception e) {
            FileLogger.error("spl onPause:" + e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Middle SDK
        WySDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from showPermissionDialog. Granted with stored parameters starts
        // the download, if DownInit is available, and returns without a toast. Granted without
        // parameters shows their values. A denial is persisted as a refusal.
        if (permissions.length > 0) {
            if (requestCode == 1 && grantResults.length > 0) {
                String message;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Storage Permission Granted
                    SdkConfig.payOpen = true;
                    if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(downloadPackName)) {
                        if (isDownloadSdk) {
                            DownInit.getInstance().startDownLoad(this, downloadUrl, downloadPackName, jsInterface);
                        }
                        return;
                    }
                    message = "下载参数异常：mUrl:" + downloadUrl + ",mPackName:" + downloadPackName;
                } else {
                    refusedWrite = true;
                    saveRefusedWrite();
                    message = "下载游戏或存储数据必须的权限，拒绝后将无法下载游戏。";
                }
                ToastUtils.show(message);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WySDK.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Window setup is applied again on every resume, since system dialogs or other activities
        // may have changed it.
        ViewUtils2.setupWindow(splashWindow);
        WySDK.onResume(this);
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            // Unmute
        } catch (Exception e) {
            FileLogger.error("spl onResume:" + e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        WySDK.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WySDK.onStop(this);
    }

}
