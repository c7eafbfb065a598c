package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lorlenix.stubs.CarrierGateway;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Aliyun number auth's PhoneNumberAuthHelper. It opens no carrier page. Once an SDK
 * key is set (setAuthSDKInfo), the environment check answers code "600024", speeding up the page
 * succeeds, and getLoginToken builds the registered custom views (not shown) and answers code
 * "600000" with a one-use "token" from {@link CarrierGateway}. Without a key each of them fails
 * with code "600099". Results are JSON text {"code","msg"[,"token"]}, posted to the main thread
 * to the listener set last.
 */
public class PhoneNumberAuthHelper {

    private static final String ENV_OK = "600024";
    private static final String TOKEN_OK = "600000";
    private static final String FAILED = "600099";
    private static final String VENDOR = "stand-in";
    private static final String TAG = "PhoneNumberAuthStandIn";

    private static PhoneNumberAuthHelper instance;

    private final Reporter reporter = new Reporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private Context context;
    private TokenResultListener listener;
    private String sdkInfo;
    private AuthUIConfig uiConfig;

    /** Switches the stand-in's own log output. */
    public static class Reporter {

        private boolean loggerEnable;

        public void setLoggerEnable(boolean enable) {
            loggerEnable = enable;
        }
    }

    private PhoneNumberAuthHelper() {
    }

    /** The one helper, now reporting to the given listener. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.context = context.getApplicationContext();
        instance.listener = listener;
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /**
     * The type is only logged here: once an SDK key is set, success comes without the network and
     * SIM checks the real SDK makes.
     */
    public void checkEnvAvailable(int type) {
        final boolean hasKey = !TextUtils.isEmpty(sdkInfo);
        post(() -> {
            if (!hasKey) {
                fail("sdk info is empty");
            } else if (listener != null) {
                log("environment available, type " + type);
                listener.onTokenSuccess(result(ENV_OK, "environment available", null));
            }
        });
    }

    /**
     * The timeout is ignored; the real SDK reports a failure once it runs out, while this stub
     * always answers on a later main-thread turn.
     */
    public void accelerateLoginPage(int timeout, PreLoginResultListener preLoginListener) {
        final boolean hasKey = !TextUtils.isEmpty(sdkInfo);
        post(() -> {
            if (!hasKey) {
                preLoginListener.onTokenFailed(VENDOR, result(FAILED, "sdk info is empty", null));
            } else {
                preLoginListener.onTokenSuccess(VENDOR);
            }
        });
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** Only layout (xml) configs can be registered with the stand-in, so there is none to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    /** Kept for the login page; the stand-in shows none. */
    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /**
     * The timeout is ignored, no page opens and no user tap is awaited, unlike the real SDK; the
     * given context only builds the custom views, and the token is issued against the application
     * context kept by getInstance.
     */
    public void getLoginToken(Context context, int timeout) {
        final boolean hasKey = !TextUtils.isEmpty(sdkInfo);
        post(() -> {
            if (!hasKey) {
                fail("sdk info is empty");
                return;
            }
            for (AuthRegisterXmlConfig config : xmlConfigs) {
                config.delegate.createView(context, config.layoutId);
            }
            // No page to agree on: the login is granted at once.
            String token = CarrierGateway.issueToken(this.context, "aliyun");
            log("token issued");
            if (listener != null) {
                listener.onTokenSuccess(result(TOKEN_OK, "token issued", token));
            }
        });
    }

    /** No login page is shown, so there is nothing to close. */
    public void quitLoginPage() {
    }

    private void fail(String msg) {
        log(msg);
        if (listener != null) {
            listener.onTokenFailed(result(FAILED, msg, null));
        }
    }

    private void log(String msg) {
        if (reporter.loggerEnable) {
            Log.d(TAG, msg);
        }
    }

    private static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }

    private static String result(String code, String msg, String token) {
        try {
            JSONObject object = new JSONObject().put("code", code).put("msg", msg);
            return (token == null ? object : object.put("token", token)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
