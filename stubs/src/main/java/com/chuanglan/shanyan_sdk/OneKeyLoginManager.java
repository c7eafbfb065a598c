/*
 * A singleton whose appId, set only inside init's posted task, gates every later call. Results go
 * through the main looper in call order, so a call made right after init already sees the app id.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.lorlenix.stubs.CarrierGateway;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ShanYan one-click login SDK's manager. It opens no carrier page: once
 * initialised with an app id, opening the auth page at once reports the page as open (1000) and the
 * login as agreed (1000, JSON with a one-use "token" from {@link CarrierGateway}). Init and number
 * prefetch succeed with 1022; any step before a successful init fails with 1023. Results are
 * posted to the main thread; removeAllListener drops those not yet delivered.
 */
public class OneKeyLoginManager {

    private static final int INIT_OK = 1022;
    private static final int AUTH_OK = 1000;
    private static final int FAILED = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private Context context;
    private String appId;
    private ShanYanUIConfig uiConfig;
    private GetPhoneInfoListener phoneInfoListener;
    private OpenLoginAuthListener openListener;
    private OneKeyLoginListener loginListener;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, final String appId, final InitListener listener) {
        this.context = context.getApplicationContext();
        post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.getInitStatus(FAILED, message("app id is empty"));
                return;
            }
            OneKeyLoginManager.this.appId = appId;
            listener.getInitStatus(INIT_OK, message("init ok"));
        });
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        phoneInfoListener = listener;
        post(() -> {
            if (phoneInfoListener != null) {
                boolean ready = appId != null;
                phoneInfoListener.getPhoneInfoStatus(ready ? INIT_OK : FAILED, message(ready ? "prefetch ok" : "not initialised"));
            }
        });
    }

    /** Kept for the auth page; the stand-in shows none. */
    public void setAuthThemeConfig(ShanYanUIConfig config, ShanYanUIConfig otherConfig) {
        // otherConfig is ignored, and the kept config is never read.
        uiConfig = config;
    }

    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        this.openListener = openListener;
        this.loginListener = loginListener;
        post(() -> {
            if (appId == null) {
                if (this.openListener != null) {
                    this.openListener.getOpenLoginAuthStatus(FAILED, message("not initialised"));
                }
                return;
            }
            if (this.openListener != null) {
                this.openListener.getOpenLoginAuthStatus(AUTH_OK, message("auth page open"));
            }
            // No page to agree on: the login is granted at once.
            if (this.loginListener != null) {
                this.loginListener.getOneKeyLoginStatus(AUTH_OK, tokenResult(CarrierGateway.issueToken(context, "shanyan")));
            }
        });
    }

    /** No loading indicator is shown, so there is nothing to change. */
    public void setLoadingVisibility(boolean visible) {
    }

    /** No auth page is shown, so there is nothing to close. */
    public void finishAuthActivity() {
    }

    /**
     * Clears the listeners that the queued tasks check, so results not yet delivered are dropped.
     * init's listener is captured by its task and still fires.
     */
    public void removeAllListener() {
        phoneInfoListener = null;
        openListener = null;
        loginListener = null;
    }

    private static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }

    private static String message(String text) {
        try {
            return new JSONObject().put("message", text).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String tokenResult(String token) {
        try {
            return new JSONObject().put("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
