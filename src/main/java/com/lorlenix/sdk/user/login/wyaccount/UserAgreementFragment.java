/*
 * Shows either the user agreement or the privacy policy, chosen by the isUserPrivacy argument, as
 * a web page or as plain text. onCreateView reads the arguments, and initView then picks a source
 * from SdkConfig: a dialog URL that a CDN value can replace, a remote .txt file downloaded on a
 * background thread and delivered through messageHandler, another URL loaded in the WebView, or
 * bundled raw text. For the agreement, while SdkConfig.agreed is set, the back button stays dimmed
 * and blocked until either scroll listener sees the bottom. onClick then records acceptance in
 * SdkConfig and SharedPrefUtils.
 */
package com.lorlenix.sdk.user.login.wyaccount;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlenix.core.JsInterface;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.ViewUtils2;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.ThemeColorHelper;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.utils.MarqueTextView;
import com.lorlenix.sdk.utils.SharedPrefUtils;

public class UserAgreementFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Selects the privacy policy (true) or the user agreement (false); it is set from the
     * arguments before initView runs.
     */
    private boolean isUserPrivacy;
    private ScrollView scrollView;
    private TextView contentView;
    private TextView twtxt;
    private TextView titleView;
    private Button backButton;
    private WebView webView;
    private LinearLayout rootLayout;
    /**
     * True when the fragment is opened as a plain dialog; then the URL branch is tried first and
     * back is never gated.
     */
    private boolean isShowDialog = false;

    private void initView(View view) {
        rootLayout = view.findViewById(AppUtils.getResourceId("wy_root_ll","id"));
        twtxt = view.findViewById(AppUtils.getResourceId("wy_user_agreement_title_tv","id"));
        titleView = view.findViewById(AppUtils.getResourceId("wy_title_tv","id"));
        webView = view.findViewById(AppUtils.getResourceId("wy_user_agreement_web","id"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages loaded here can call into JsInterface under the JavaScript name WyGameSdk, which
        // depends on JavaScript being enabled on the line above.
        webView.addJavascriptInterface(new JsInterface(getActivity()), "WyGameSdk");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // Only http and https navigations reach super, whose default lets the WebView load
                // them; any other scheme returns true and is dropped, so the current page stays.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

        });
        scrollView = view.findViewById(AppUtils.getResourceId("wy_user_agreement_scroll","id"));
        contentView = view.findViewById(AppUtils.getResourceId("wy_user_agreement_tv","id"));
        backButton = view.findViewById(AppUtils.getResourceId("wy_back_login_btn","id"));
        backButton.setOnClickListener(this);

        if (isUserPrivacy) {
            twtxt.setText(AppUtils.getStringById(AppUtils.getResourceId("wy_user_privacy", "string")));
            // The dialog path needs both isShowDialog and a non-empty privacyUrl. A cdnHostC value
            // replaces the URL unless it is empty or equals the wy_config_default_value string,
            // which the code treats as no override.
            if (isShowDialog && !TextUtils.isEmpty(SdkConfig.privacyUrl)){
                scrollView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                String temostr = SdkConfig.cdnHostC;
                if (TextUtils.isEmpty(temostr) || temostr.equals(AppUtils.getStringById(AppUtils.getResourceId("wy_config_default_value", "string")))) {
                    webView.loadUrl(SdkConfig.privacyUrl);
                }else {
                    webView.loadUrl(temostr);
                }

            }else {
                // Without the dialog path, SdkConfig.lastError is the privacy source: empty means
                // bundled text, a .txt suffix means download it, and anything else is loaded as a
                // page.
                if (TextUtils.isEmpty(SdkConfig.lastError)) {
                    showFallbackText(true);
                } else {
                    if (SdkConfig.lastError.endsWith(".txt")) {
                        webView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);

                        // The download runs off the main thread. Its result goes back as what=1,
                        // so messageHandler sets contentView on its own thread and falls back to
                        // raw text if the result is empty.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String str = MarqueTextView.downloadText(SdkConfig.lastError);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = str;
                                messageHandler.sendMessage(msg);
                            }
                        }).start();
                    } else {
                        webView.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        webView.loadUrl(SdkConfig.lastError);
                    }
                }

            }

        } else {
            twtxt.setText(AppUtils.getStringById(AppUtils.getResourceId("wy_user_agreement", "string")));
            // Same choice as the privacy branch, using agreementUrl and cdnHostD instead.
            if (isShowDialog && !TextUtils.isEmpty(SdkConfig.agreementUrl)){
                scrollView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                String temostr = SdkConfig.cdnHostD;
                if (TextUtils.isEmpty(temostr) || temostr.equals(AppUtils.getStringById(AppUtils.getResourceId("wy_config_default_value", "string")))) {
                    webView.loadUrl(SdkConfig.agreementUrl);
                }else {
                    webView.loadUrl(temostr);
                }

            }else {
                // SdkConfig.privacyHtml is the agreement source here, with the same empty, .txt
                // and URL cases as lastError above; downloads report with what=0.
                if (TextUtils.isEmpty(SdkConfig.privacyHtml)) {
                    showFallbackText(false);
                } else {
                    if (SdkConfig.privacyHtml.endsWith(".txt")) {
                        webView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String str = MarqueTextView.downloadText(SdkConfig.privacyHtml);
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = str;
                                messageHandler.sendMessage(msg);
                            }
                        }).start();
                    } else {
                        webView.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        webView.loadUrl(SdkConfig.privacyHtml);
                    }
                }
            }
        }

        // Reading gate: it applies only to the agreement, and only while SdkConfig.agreed is true.
        // The dimmed button (alpha 70 of 255) shows that onClick will refuse to leave until the
        // end is reached. Both listeners are attached because either the ScrollView or the WebView
        // may be the visible one.
        if (SdkConfig.agreed && !isUserPrivacy){
            backButton.getBackground().setAlpha(70);

            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    View contentView = scrollView.getChildAt(0); // 获取内容View
                    int contentHeight = contentView.getHeight(); // 获取内容高度
                    int scrollViewHeight = scrollView.getHeight(); // 获取ScrollView高度
                    // Example: content 2000 px tall in a 500 px ScrollView unlocks once scrollY
                    // reaches 1500. Clearing the global SdkConfig.agreed makes this fire only once
                    // and opens the leaving path in onClick.
                    if (scrollY + scrollViewHeight >= contentHeight && SdkConfig.agreed) {
                        // 用户已滑动到底部
                        FileLogger.error("用户协议底部");
                        backButton.getBackground().setAlpha(255);
                        SdkConfig.agreed = false;
                    }
                }
            });

            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    WebView webView = (WebView) v;
                    int webViewHeight = webView.getHeight();
                    // Here contentHeight already has the view height subtracted. Example: 1000
                    // content units at scale 2 in a 500 px view gives 2000 - 500 = 1500, so the
                    // test scrollY + 500 >= 1500 passes from scrollY 1000.
                    int contentHeight = (int) (webView.getContentHeight() * webView.getScale() - webViewHeight);

                    if (scrollY + webViewHeight >= contentHeight && SdkConfig.agreed) {
                        FileLogger.error("用户协议底部");
                        backButton.getBackground().setAlpha(255);
                        SdkConfig.agreed = false;
                    }
                }
            });
        }

        // Title and theme colours are applied after the content setup, on every branch.
        titleView.setText(ViewUtils2.getTitle());
        ThemeColorHelper.applyBackground(rootLayout);
        ThemeColorHelper.applyTint(backButton);
    }

    /**
     * The caller must set the arguments; without them both flags stay false and the agreement
     * opens in gated, non-dialog mode.
     */
    public static UserAgreementFragment newInstance() {
        return new UserAgreementFragment();
    }

    /**
     * Hides the WebView and shows bundled raw text, wy_user_privacy or wy_user_agreement; used
     * when no remote source is configured.
     */
    private void showFallbackText(boolean isPrivacy) {
        webView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        String text;
        if (isPrivacy){
            text = MarqueTextView.readRawResource("wy_user_privacy");
        }else {
            text = MarqueTextView.readRawResource("wy_user_agreement");
        }
        contentView.setText(text);
    }

    /**
     * Built with Handler(Callback), so it belongs to the looper of the thread that creates the
     * fragment; the download threads post here so text is set on that thread. what=0 carries
     * agreement text and what=1 privacy text; null or empty text falls back to the matching raw
     * resource.
     */
    private final Handler messageHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message message) {
            boolean handled = true;

            switch (message.what) {
                case 0:

                    String twok = (String) message.obj;

                    if (!TextUtils.isEmpty(twok)) {
                        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                        contentView.setText(twok);
                    }else {
                        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                        contentView.setText(MarqueTextView.readRawResource("wy_user_agreement"));
                    }
                    break;
                case 1:
                    String twothree = (String) message.obj;

                    if (!TextUtils.isEmpty(twothree)) {
                        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                        contentView.setText(twothree);
                    }else {
                        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                        contentView.setText(MarqueTextView.readRawResource("wy_user_privacy"));
                    }
                    break;
                default:
                    break;
            }
            return handled;
        }

    });


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("wy_back_login_btn","id")) {
            // Dialog mode and the privacy view have no gate and simply go back.
            if (isShowDialog || isUserPrivacy) {
                goBack();
            }else {
                // SdkConfig.agreed still being true means the bottom was never reached, so a toast
                // asks the user to read the whole text and the fragment stays.
                if (SdkConfig.agreed) ToastUtils.showToast("请阅读完整的协议内容");
                else {
                    // Bottom reached: store false under FirstLoginFragment.agreementReadKey and
                    // set SdkConfig.privacyAccepted, then leave.
                    SharedPrefUtils.getInstance().putBoolean(FirstLoginFragment.agreementReadKey, false);
                    SdkConfig.privacyAccepted = true;
                    goBack();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("wy_dialog_user_agreement","layout"), container, false);
        // The fragment itself, through BaseFragment, acts as the touch listener for the root view.
        view.setOnTouchListener(this);
        Bundle bundle = getArguments();
        // Arguments are read before initView because every content branch depends on isUserPrivacy
        // and isShowDialog.
        if (bundle != null) {
            isUserPrivacy=bundle.getBoolean("isUserPrivacy",false);
            isShowDialog = bundle.getBoolean("isShowDialog");
        }
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
