package com.lorlenix.sdk.subscribe.MqttPopup.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.JsInterface;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.BaseDialogFragment;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;

/**
 * Web popup over the game: a shade over the window with the page centred on it, at the given size
 * in px (0, or more than the screen, fills it), with the SDK's JS bridge and an optional close
 * button. Shown on the given activity, else on WyMiddle.mainActivity.
 */
public class PopupDialogFrame extends BaseDialogFragment {
    private static final String TAG = "PopupDialogFrame";
    private int width;
    private int height;
    private String url;
    private boolean shadeClose;
    private boolean isAlpha;
    private boolean isClose;
    private boolean isCanBack;
    private String extra;
    private CallBackListener<String> listener;

    /**
     * landscape is taken for the callers' sake and not used. closeDocker first closes the
     * user-centre view. The listener hears onSuccess(extra) once the popup is dismissed.
     */
    public void showPopupDialog(Activity activity, int width, int height, String url, boolean shadeClose, boolean isAlpha,
                                boolean isClose, String landscape, boolean closeDocker, boolean isCanBack, String extra,
                                CallBackListener<String> listener) {
        this.width = width;
        this.height = height;
        this.url = url;
        this.shadeClose = shadeClose;
        this.isAlpha = isAlpha;
        this.isClose = isClose;
        this.isCanBack = isCanBack;
        this.extra = extra;
        this.listener = listener;
        Activity host = activity != null ? activity : WyMiddle.mainActivity;
        if (host == null || host.isFinishing()) {
            FileLogger.warn(TAG, "Activity is null or finishing");
            return;
        }
        if (closeDocker) {
            CenterMagnetView.remove();
        }
        try {
            show(host.getFragmentManager(), TAG);
        } catch (Exception e) {
            FileLogger.warn(TAG, "Show dialog error: " + e.getMessage());
        }
    }

    public void showPopup() {
        if (getDialog() != null) {
            getDialog().show();
        }
    }

    public void hidePopup() {
        if (getDialog() != null) {
            getDialog().hide();
        }
    }

    public void onRemove() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * What the close button, the shade and the back key do.
     */
    protected void close() {
        onRemove();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP && isCanBack) {
                    close();
                }
                return true;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        FrameLayout shade = new FrameLayout(activity);
        shade.setBackgroundColor(isAlpha ? Color.TRANSPARENT : 0x99000000);
        shade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shadeClose) {
                    close();
                }
            }
        });
        FrameLayout box = new FrameLayout(activity);
        box.setClickable(true);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsInterface(activity, webView), "WyGameSdk");
        if (isAlpha) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // The page's popup scheme, e.g. action=close, goes the same way as from the user centre.
                if (link.startsWith(AppUtils.getStringById(AppUtils.getResourceId("wy_click_popup_web_view", "string")))) {
                    WyMiddle.analysisUrl(link);
                    return true;
                }
                return false;
            }
        });
        box.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (isClose) {
            ImageView closeView = new ImageView(activity);
            closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            int size = (int) (32 * metrics.density);
            box.addView(closeView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
        shade.addView(box, new FrameLayout.LayoutParams(fit(width, metrics.widthPixels), fit(height, metrics.heightPixels), Gravity.CENTER));
        webView.loadUrl(url);
        return shade;
    }

    private static int fit(int size, int screen) {
        return size <= 0 || size >= screen ? ViewGroup.LayoutParams.MATCH_PARENT : size;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            CallBackListener<String> l = listener;
            listener = null;
            l.onSuccess(extra);
        }
    }
}
