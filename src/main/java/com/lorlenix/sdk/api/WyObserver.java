/*
 * Base Rx observer for network calls. The message constructor may show a loading dialog, and
 * onNext, onError and onComplete each dismiss it. onNext decompresses a ResponseBody into the data
 * string, which subclasses read back as a parsed object through getBody or as formatted JSON
 * through getData. Error toasts appear only for observers built with the message constructor.
 */
package com.lorlenix.sdk.api;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.lorlenix.core.ActivityStack;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.GzipUtils;
import com.lorlenix.core.JsonUtils;
import com.lorlenix.core.LoadingDialogManager;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.fusion.FusionUtil;

public abstract class WyObserver<T> implements Observer<T> {
    private boolean mIsShowToast;
    private String data = "";

    public WyObserver() {
        this.mIsShowToast = false;
    }

    public WyObserver(String msg) {
        this.mIsShowToast = true;
        // The dialog is skipped for channel packages and when SdkConfig.payReady is true, but
        // mIsShowToast is still set, so errors are still toasted.
        if (!FusionUtil.getInstance().isChannelPackage() && !SdkConfig.payReady) {
            if (TextUtils.isEmpty(msg)) {
                msg = AppUtils.getStringById(AppUtils.getResourceId("wy_loading_dialog_loading", "string"));
            }

            Activity topActivity;
            // Prefers the top of ActivityStack and falls back to WyMiddle.mainActivity.
            if (ActivityStack.getInstance().getTopActivity() != null) {
                topActivity = ActivityStack.getInstance().getTopActivity();
            } else {
                topActivity = WyMiddle.mainActivity;
                if (topActivity == null) {
                    topActivity = null;
                }
            }

            // The dialog is shown only when constructed on the main thread; on other threads none
            // appears, though the dismiss calls still run.
            if (topActivity != null && Looper.myLooper() == Looper.getMainLooper()) {
                LoadingDialogManager.getInstance().show(topActivity, "", msg);
            }

        }
    }

    public <B> B getBody(Class<B> t) {
        // data stays "" until onNext receives a ResponseBody, so calling this earlier parses an
        // empty string.
        return JsonUtils.fromJson(this.data, t);
    }

    public String getData() {
        // An empty data string is returned as is rather than passed to the formatter.
        return !TextUtils.isEmpty(this.data) ? JsonUtils.formatJson(this.data) : this.data;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        LoadingDialogManager.getInstance().dismiss();
        if (this.mIsShowToast) {
            String error = AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string"));
            ToastUtils.showErrorToast(error + ",msg:" + e);
        }
    }

    @Override
    public void onComplete() {
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNext(T t) {
        LoadingDialogManager.getInstance().dismiss();
        // Values of any other type are ignored, and data keeps its previous content.
        if (t instanceof ResponseBody) {
            this.data = GzipUtils.decompressBody((ResponseBody) t);
            // The decompressed response is logged only when payStatus is "1".
            if (SdkConfig.payStatus.equals("1")) {
                FileLogger.error("接口回调" + JsonUtils.formatJson(this.data));
            }
        }

    }
}
