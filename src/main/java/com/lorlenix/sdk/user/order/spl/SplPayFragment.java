/*
 * Shows an H5 payment page in a WebView and hands off to CheckPayStatusFragment. onCreate copies
 * the order id from the arguments into the global WyMiddle.wyOrderId and reads the page URL and
 * the show flag. onCreateView builds the views, and onActivityCreated configures the WebView and
 * loads the URL. Links with payment-app schemes open outside the WebView and switch to the status
 * check, while the return-to-game URL and the close button end the flow through finishPayment. A
 * spinner dialog may cover the page and closes itself after a delay set by a resource.
 */
package com.lorlenix.sdk.user.order.spl;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.FragmentSwitcher;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * H5支付
 */
public class SplPayFragment extends BaseFragment implements View.OnClickListener {

    private WebView webView;
    private ImageView closeButton;
    private RelativeLayout webContainer;

    private String payUrl;
    /**
     * Read from is_show_web_pay and false when absent; when false, finishPayment closes the pay
     * activity instead of opening the status check.
     */
    private boolean showWebPay = false;

    /**
     * One-shot timer that closes the waiting dialog; it is kept in a field so dismissWaiting can
     * cancel it.
     */
    private Timer delayTimer;

    /* 等待进度条*/
    private ProgressDialog waitingDialog;

    /*是否处理过支付*/
    private boolean payFinished = false;


    public SplPayFragment() {

    }

    /**
     * Created when the fragment is constructed, so it runs on that thread's looper. The timer
     * thread posts what 99 here so the dialog is dismissed on this looper's thread rather than on
     * the Timer thread.
     */
    private final Handler mainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 99) {
                dismissWaiting();
            }
            return true;
        }
    });

    /**
     * Runs once per fragment: the flag turns later calls from the close button or the return URL
     * into no-ops. With web pay off or no order id the pay activity closes; otherwise the status
     * check opens with the current id. For example, after a failed app launch has cleared the id,
     * the activity closes.
     */
    private void finishPayment() {
        if (payFinished) return;
        payFinished = true;
        if (!showWebPay || TextUtils.isEmpty(WyMiddle.wyOrderId)) {
            WyMiddle.removePayActivity();
        } else {
            openCheckFragment();
        }
        dismissWaiting();
    }

    private void initViews(View view) {

        webContainer = view.findViewById(AppUtils.getResourceId("wy_h5_pay_ll", "id"));
        webView = view.findViewById(AppUtils.getResourceId("wy_pay_wv", "id"));
        closeButton = view.findViewById(AppUtils.getResourceId("wy_close_btn", "id"));

        closeButton.setOnClickListener(this);

        // Only when web pay is off and SdkConfig.loginShown is false is the page container hidden
        // and a spinner shown instead; setupWebView still loads the URL.
        if (!showWebPay) {
            if (!SdkConfig.loginShown) {
                webContainer.setVisibility(View.GONE);
                showWaiting(getActivity(), "正在等待支付中...");
            }
        }

    }

    private void setupWebView() {

        // JavaScript, windows opened by script and DOM storage are enabled for the payment page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocus(View.FOCUS_DOWN);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only failed favicon requests for subresources are logged; every other HTTP error
                // gets the default handling alone.
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    // favicon.ico请求失败，只记录日志
                    FileLogger.error("favicon.ico 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL ending with the wy_return_game string ends the payment flow instead of
                // being loaded.
                String str_return_game = AppUtils.getStringById(AppUtils.getResourceId("wy_return_game", "string"));
                // This tests whether the URL ends with the resource string.
                if (url.endsWith(str_return_game)) {
                    finishPayment();
                    return true;
                }
                // URLs starting with weixin:, alipay (a prefix that also covers alipays:) or
                // ttcjpay: go to an external app rather than being loaded.
                boolean isWechatOrAlipay = url.startsWith("weixin:") || url.startsWith("alipays:");
                boolean isAlipay = url.startsWith("alipay");
                boolean isTtcj = url.startsWith("ttcjpay:");
                if (isWechatOrAlipay || isAlipay || isTtcj) {
                    try {
                        // The activity is started from the application context, which is why
                        // FLAG_ACTIVITY_NEW_TASK is set. On a successful launch the spinner closes
                        // and the status check opens, but payFinished is not set.
                        AppUtils.getAppContext()
                                .startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url))
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        dismissWaiting();
                        openCheckFragment();
                    } catch (Exception e) {
                        // When no app takes the URL, the global order id is cleared first. That
                        // way the finishPayment call below closes the pay activity instead of
                        // opening the status check, after the fail callback has reported the
                        // missing app.
                        WyMiddle.wyOrderId = "";
                        String str = AppUtils.getStringById(AppUtils.getResourceId("wy_check_client_install", "string"));
                        ToastUtils.showToast(str);
                        e.printStackTrace();
                        dismissWaiting();
                        if (WyMiddle.sPayCallbackListener != null) {
                            if (WyMiddle.sPayCallbackListener != null) {
                                String string = AppUtils.getStringById(AppUtils.getResourceId("wy_check_client_install", "string"));
                                WyMiddle.sPayCallbackListener.onFail(string);
                            }
                        }
                        finishPayment();
                    }
                } else {
                    // Web links get the default handling, which lets the WebView load them; any
                    // other scheme is swallowed and never loaded.
                    if (url.startsWith("http://")
                            || url.startsWith("https://")) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        return true;
                    }
                }
                return true;
            }
        });
        webView.loadUrl(payUrl);
    }

    public static SplPayFragment newInstance() {
        return new SplPayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("wy_dialog_spl_pay", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    /*跳转到查单的Fragment*/
    private void openCheckFragment() {
        // Passes the global order id under the same resource key that CheckPayStatusFragment
        // reads, then replaces the fragment in the wy_base_fragment container; the new fragment
        // clears the global id.
        CheckPayStatusFragment checkPayFragment = new CheckPayStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getStringById(AppUtils.getResourceId("wy_order_id", "string")), WyMiddle.wyOrderId);
        checkPayFragment.setArguments(bundle);
        FragmentSwitcher.replaceFragment(getFragmentManager(), checkPayFragment, AppUtils.getResourceId("wy_base_fragment", "id"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the global order id keeps its previous value and payUrl stays null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            WyMiddle.wyOrderId = arguments.getString(AppUtils.getStringById(AppUtils.getResourceId("wy_order_id", "string")));
            payUrl = arguments.getString(AppUtils.getStringById(AppUtils.getResourceId("wy_key_pay_url", "string")));
            showWebPay = arguments.getBoolean("is_show_web_pay");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The WebView is configured here, after onCreateView has assigned webView; the page load
        // starts at the end of setupWebView.
        setupWebView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppUtils.getResourceId("wy_close_btn", "id")) {
            finishPayment();
        }
    }

    /**
     * Can be called any number of times: each part is cancelled and nulled once, so later calls
     * skip it.
     */
    public void dismissWaiting() {
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    /**
     * Arms at most one timer. After the resource integer, used as milliseconds, it posts what 99
     * to mainHandler, which calls dismissWaiting; a value of 3000, for example, closes the spinner
     * about 3 s after it appears.
     */
    public void startDelayedDismiss() {
        if (delayTimer == null) {
            delayTimer = new Timer();
            delayTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 99;
                    mainHandler.sendMessage(message);
                }
            }, AppUtils.getInteger(AppUtils.getResourceId("wy_delayed_pay_duration", "integer")));
        }
    }

    /**
     * Reuses an existing dialog and only updates its text. The user cannot cancel it, so the
     * delayed dismiss closes it if payment never finishes.
     */
    public void showWaiting(Context context, String message) {
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(context);
            waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        waitingDialog.setMessage(message);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
        startDelayedDismiss();
    }


}
