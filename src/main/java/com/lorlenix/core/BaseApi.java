/*
 * Builds one shared Retrofit ApiService and wraps each server request in a method of the same
 * shape. Each wrapper finds its endpoint URL (SdkConfig value first, else a SharedPrefUtils entry
 * under a fixed key), gzips the JSON string, signs the compressed bytes with GzipUtils.sign and
 * posts them. The request runs on the io scheduler, and the Observer is called on the Android main
 * thread. If no URL is found, nothing is sent and the Observer is never called; the only result is
 * a toast or a FileLogger line. Most requests retry through RetryOnFailure, but order checks and
 * the two init requests do not.
 */
package com.lorlenix.core;

import android.text.TextUtils;

import com.lorlenix.google.gson.Gson;
import com.lorlenix.google.gson.GsonBuilder;
import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.io.reactivex.android.schedulers.AndroidSchedulers;
import com.lorlenix.io.reactivex.schedulers.Schedulers;
import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import com.lorlenix.okhttp3.MediaType;
import com.lorlenix.okhttp3.OkHttpClient;
import com.lorlenix.okhttp3.RequestBody;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.retrofit2.Retrofit;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.ApiService;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import wyretrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class BaseApi {

    /**
     * Marked volatile so the double-checked locking in getInstance can't hand another thread a
     * reference to an object that is only partly built.
     */
    private static volatile BaseApi instance;

    /**
     * Chosen once, when the class loads, and final, so changing the stored index or the list later
     * has no effect on the Retrofit instance already built.
     */
    public static final String baseUrl;
    public static List<String> baseUrls;
    public static String fallbackUrl = "";

    static {
        // Every entry ends with a slash, which Retrofit requires of a base URL; any entry added
        // here must end with one too.
        baseUrls = new ArrayList<>(Arrays.asList(
            "https://api.alpha.example/",
            "https://api.bravo.example/",
            "https://api.charlie.example/",
            "https://api.delta.example/"
        ));
        
        // The stored index picks the list entry, with "0" passed as the default. For example, a
        // stored "2" selects the third entry. A value that isn't a number makes parseInt throw,
        // and one outside 0 to 3 makes get throw; either failure stops class initialisation, and
        // BaseApi then can't be used.
        int urlIndex = Integer.parseInt(SharedPrefUtils.getInstance().getString("base_url_index", "0"));
        baseUrl = baseUrls.get(urlIndex);

    }

    private Retrofit retrofit;
    private ApiService apiService;

    final X509TrustManager trustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {

            return new X509Certificate[0];
        }
    };

    /**
     * Private so that getInstance is the only way to create the object; the client, Retrofit and
     * ApiService are built once here and shared by every request.
     */
    private BaseApi() {

        // RetrofitUrlManager prepares the builder before the first build. newBuilder below copies
        // that client's whole configuration, so the timeouts are added on top of what the manager
        // set up and don't replace it.
        OkHttpClient httpClient = RetrofitUrlManager.getInstance()
                .with(new OkHttpClient.Builder())  // 必须的设置
                .build();

        OkHttpClient.Builder clientBuilder = httpClient.newBuilder();
        // Read, write and connect limits are all 8000 ms. A slower server makes the request fail,
        // and for most methods RetryOnFailure then decides whether to try again.
        clientBuilder.readTimeout(8000, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(8000, TimeUnit.MILLISECONDS);
        clientBuilder.connectTimeout(8000, TimeUnit.MILLISECONDS);

        // Lenient mode lets Gson accept JSON that strict parsing would reject, for any response
        // this converter decodes.
        Gson gson = new GsonBuilder().setLenient().create();


        // The baseUrl chosen at class load is fixed into this Retrofit. Each wrapper except init
        // passes its own full URL to ApiService, and that URL decides where the request goes.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterHelper.createConverterFactory(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // The single ApiService proxy that every wrapper method calls.
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Lazily creates the singleton. The outer null check skips the lock once the object exists,
     * and the inner check inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static BaseApi getInstance() {
        if (instance == null) {
            synchronized (BaseApi.class) {
                if (instance == null) {
                    instance = new BaseApi();
                }
            }
        }
        return instance;
    }

    /**
     * Returns url unchanged when it is non-empty. Otherwise it returns the preference stored under
     * urlKey, or "" when that is empty too. For example, if SdkConfig holds "" and the store has a
     * value under urlKey, that stored value is returned.
     */
    private String resolveBaseUrl(String urlKey, String url) {
        if (TextUtils.isEmpty(url)) {
            // Treats a stored empty string the same as a missing key, so an empty preference never
            // counts as a URL.
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(urlKey))) {
                url = SharedPrefUtils.getInstance().getString(urlKey);
            } else {
                // Returns "" rather than null, so callers can check the result with
                // TextUtils.isEmpty alone.
                url = "";
            }
        }
        return url;
    }

    /**
     * Typical shape of every wrapper: resolve the URL, gzip the payload, sign the compressed
     * bytes, and post them only if a URL was found.
     */
    public void register(String param, Observer<ResponseBody> observer) {

        String url = resolveBaseUrl("BaseUrlRegister", SdkConfig.baseUrlRegister);

        // The signature is computed over these compressed bytes, not the original string, so it
        // matches exactly what goes on the wire.
        byte[] zip = GzipUtils.compress(param);

        // The content type says JSON even though the body bytes are gzip output, and every wrapper
        // that compresses its payload does the same.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            // retryWhen resubscribes according to RetryOnFailure, and each retry sends this same
            // signed body again.
            apiService.register(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            // With no URL, the user only sees a localized toast found by resource name, and the
            // observer gets neither onNext nor onError.
            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_register_fail_parameter_error", "string")));
        }
    }

    /**
     * loginType must be a decimal string. Integer.valueOf throws on null or non-numeric text
     * before any URL is resolved.
     */
    public void login(String param, String loginType, Observer<ResponseBody> observer) {

        String url;
        // Each login type reads its own SdkConfig field and preference key, so a new type needs a
        // case here, or it falls to default and fails.
        switch (Integer.valueOf(loginType)) {
            case 1:
                url = resolveBaseUrl("BaseUrlLogin", SdkConfig.baseUrlLogin);
                break;
            // 盒子登录
            case 7:
                url = resolveBaseUrl("BaseUrlBoxLogin", SdkConfig.baseUrlBoxLogin);
                break;
            // 游客登录
            case 0:
                url = resolveBaseUrl("BaseUrlGuestLogin", SdkConfig.baseUrlGuestLogin);
                break;
            // token登录
            case 4:
                url = resolveBaseUrl("BaseUrlTokenLogin", SdkConfig.baseUrlTokenLogin);
                // When no token-login URL is set, this falls back to the general login URL. For
                // example, type "4" with only BaseUrlLogin stored posts to that stored value.
                if (TextUtils.isEmpty(url)) {
                    if (!TextUtils.isEmpty(resolveBaseUrl("BaseUrlLogin", SdkConfig.baseUrlLogin))) {
                        url = resolveBaseUrl("BaseUrlLogin", SdkConfig.baseUrlLogin);
                    }
                }
                break;
            // 手机号登录
            case 3:
                url = resolveBaseUrl("BaseUrlMobileLogin", SdkConfig.baseUrlMobileLogin);
                break;
            // 微信登录
            case 5:
                url = resolveBaseUrl("BaseUrlWxLogin", SdkConfig.baseUrlWxLogin);
                break;
            // 一键登录
            case 6:
                url = resolveBaseUrl("BaseUrlOneClickLogin", SdkConfig.baseUrlOneClickLogin);
                break;
            // An unknown type, such as "2", leaves the URL empty, so the toast below appears and
            // no request is sent.
            default:
                url = "";
                break;
        }

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.login(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            // The toast adds a fixed English suffix to the localized text so the cause stays
            // readable.
            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_login_parameter_error", "string")) + ",msg:login url is null");
        }
    }

    /**
     * The static WyMiddle.mIsCoinPay flag, read at call time, sends the order either to the coin
     * endpoint or to the normal order endpoint, each with its own URL key.
     */
    public void createOrder(String param, Observer<ResponseBody> observer) {

        if (WyMiddle.mIsCoinPay) {
            String url = resolveBaseUrl("BaseUrlCoinOrder", SdkConfig.baseUrlCoinOrder);
            byte[] zip = GzipUtils.compress(param);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
            if (!TextUtils.isEmpty(url)) {
                apiService.coinOrder(url, GzipUtils.sign(zip), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
            } else {
                // In the coin branch a missing URL is only written to the log; the normal branch
                // below shows a toast to the user.
                FileLogger.errorLong("subscribe error");
            }

        } else {
            String url = resolveBaseUrl("BaseUrlCreateOrder", SdkConfig.baseUrlCreateOrder);
            byte[] zip = GzipUtils.compress(param);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
            if (!TextUtils.isEmpty(url)) {
                apiService.createOrder(url, GzipUtils.sign(zip), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
            } else {
                ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_create_order_parameter_error", "string")));
            }

        }
    }

    /**
     * Same coin/normal switch as createOrder. Both branches show the same toast when their URL is
     * missing.
     */
    public void queryOrderExtra(String param, Observer<ResponseBody> observer) {

        if (WyMiddle.mIsCoinPay) {
            String url = resolveBaseUrl("BaseUrlCoinOrderExtra", SdkConfig.baseUrlCoinOrderExtra);
            byte[] zip = GzipUtils.compress(param);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
            if (!TextUtils.isEmpty(url)) {
                apiService.coinOrderExtra(url, GzipUtils.sign(zip), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
            } else {
                ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_order_extra_parameter_error", "string")));
            }
        } else {
            String url = resolveBaseUrl("BaseUrlOrderExtra", SdkConfig.baseUrlOrderExtra);
            byte[] zip = GzipUtils.compress(param);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
            if (!TextUtils.isEmpty(url)) {
                apiService.orderExtra(url, GzipUtils.sign(zip), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
            } else {
                ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_order_extra_parameter_error", "string")));
            }

        }
    }

    /**
     * Unlike the other order calls, neither branch retries. A network error goes straight to the
     * observer's onError.
     */
    public void checkOrder(String param, Observer<ResponseBody> observer) {
        if (WyMiddle.mIsCoinPay) {
            String url = resolveBaseUrl("BaseUrlCoinOrderCheck", SdkConfig.baseUrlCoinOrderCheck);
            byte[] zip = GzipUtils.compress(param);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
            if (!TextUtils.isEmpty(url)) {
                apiService.coinOrderCheck(url, GzipUtils.sign(zip), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            } else {
                ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_check_order_fail_parameter_error", "string")));
            }

        } else {
            String url = resolveBaseUrl("BaseUrlCheckOrder", SdkConfig.baseUrlCheckOrder);
            byte[] zip = GzipUtils.compress(param);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
            if (!TextUtils.isEmpty(url)) {
                apiService.checkOrderState(url, GzipUtils.sign(zip), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            } else {
                ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_check_order_fail_parameter_error", "string")));
            }
        }
    }

    /**
     * Phone binding follows the same resolve, compress, sign and post sequence, and retries on
     * failure.
     */
    public void sendBindPhone(String param, Observer<ResponseBody> observer) {
        String url = resolveBaseUrl("BaseUrlBindPhone", SdkConfig.baseUrlBindPhone);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.bindPhone(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_bind_phone_parameter_error", "string")));
        }
    }

    /**
     * A failed URL lookup is logged only, so the user sees nothing.
     */
    public void sendAdView(String param, Observer<ResponseBody> observer) {
        String url = resolveBaseUrl("BaseUrlAdView", SdkConfig.baseUrlAdView);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.adView(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            FileLogger.errorLong("adView error");
        }
    }

    /**
     * Uses the WeChat-bind key and SdkConfig field. A missing URL shows a localized toast.
     */
    public void sendWxBind(String param, Observer<ResponseBody> observer) {
        String url = resolveBaseUrl("BaseUrlWxBind", SdkConfig.baseUrlWxBind);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.wxBind(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_wx_bind_fail_parameter_error", "string")));
        }
    }

    public void sendAccountRemove(String param, Observer<ResponseBody> observer) {
        String url = resolveBaseUrl("BaseUrlAccountRemove", SdkConfig.baseUrlAccountRemove);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.accountRemove(url, GzipUtils.sign(zip), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        } else {
            // This toast is a fixed literal string rather than a resource lookup, so it isn't
            // localized like the others.
            ToastUtils.show("账号注销接口参数异常,url is null");
        }
    }

    /**
     * The caller supplies the URL directly, so resolveBaseUrl isn't used and there is no
     * preference fallback. An empty url only logs an error.
     */
    public void sendAplist(String url, String param, Observer<ResponseBody> observer) {

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.sendAplist(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            FileLogger.errorLong("send apl error");
        }
    }

    /**
     * Role-info reporting logs a missing URL instead of notifying the user.
     */
    public void sendRoleInfo(String param, Observer<ResponseBody> observer) {
        String url = resolveBaseUrl("BaseUrlSendRoleInfo", SdkConfig.baseUrlSendRoleInfo);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.sendRoleInfo(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            FileLogger.errorLong("上报角色信息参数异常");
        }
    }

    /**
     * Posts under the BaseUrlBoost key; a missing URL is only logged.
     */
    public void boostSend(String param, Observer<ResponseBody> observer) {
        String url = resolveBaseUrl("BaseUrlBoost", SdkConfig.baseUrlBoost);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.boostSend(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            FileLogger.errorLong("boostSend error");
        }
    }

    /**
     * Posts under the BaseUrlOpenCloseApp key; a missing URL is only logged.
     */
    public void openCloseApp(String param, Observer<ResponseBody> observer) {
        String url = resolveBaseUrl("BaseUrlOpenCloseApp", SdkConfig.baseUrlOpenCloseApp);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.openCloseApp(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            FileLogger.errorLong("openClose error");
        }
    }

    /**
     * The preference key is "BaseUrlSmscode" while the SdkConfig field is baseUrlSmsCode; the two
     * spellings differ, and a stored value must use the key as written here.
     */
    public void sendPhoneCode(String param, Observer<ResponseBody> observer) {

        String url = resolveBaseUrl("BaseUrlSmscode", SdkConfig.baseUrlSmsCode);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.getVerificationCode(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_get_code_parameter_error", "string")));
        }
    }

    /**
     * Reports through the fusionIdReport endpoint method; a missing URL is only logged.
     */
    public void sendIdReport(String param, Observer<ResponseBody> observer) {
        String url = resolveBaseUrl("BaseUrlIdReport", SdkConfig.baseUrlIdReport);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.fusionIdReport(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            FileLogger.errorLong("fusionIdReport error");
        }
    }

    /**
     * Sends through ApiService.recoverPwd with the reset-password URL, and shows a toast when that
     * URL is missing.
     */
    public void resetPassword(String param, Observer<ResponseBody> observer) {

        String url = resolveBaseUrl("BaseUrlResetPassword", SdkConfig.baseUrlResetPassword);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.recoverPwd(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_reset_pwd_parameter_error", "string")));
        }
    }

    /**
     * Uses FileLogger.error, not errorLong, for a missing URL.
     */
    public void sendTestReport(String param, Observer<ResponseBody> observer) {

        String url = resolveBaseUrl("BaseUrlTestReport", SdkConfig.baseUrlTestReport);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.testReport(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            FileLogger.error("测试日志上报参数异常,url is null");
        }
    }

    /**
     * Posts under the BaseUrlSubscribe key; a missing URL logs "subscribe error", the same text
     * the coin branch of createOrder logs.
     */
    public void subscribe(String param, Observer<ResponseBody> observer) {

        String url = resolveBaseUrl("BaseUrlSubscribe", SdkConfig.baseUrlSubscribe);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.subscribe(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            FileLogger.errorLong("subscribe error");
        }
    }

    /**
     * Real-name verification shows a localized toast when no URL is found.
     */
    public void realName(String param, Observer<ResponseBody> observer) {
        String url = resolveBaseUrl("BaseUrlRealName", SdkConfig.baseUrlRealName);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.realName(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_real_name_fail_parameter_error", "string")));

        }

    }

    /**
     * Calls the same recoverPwd endpoint method as resetPassword; only the URL key, SdkConfig
     * field and failure toast differ.
     */
    public void sendChangePassword(String param, Observer<ResponseBody> observer) {
        String url = resolveBaseUrl("BaseUrlChangePassword", SdkConfig.baseUrlChangePassword);


        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.recoverPwd(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_change_pwd_parameter_error", "string")));
        }
    }

    /**
     * Both load-balancer lookups below follow the same sequence with their own keys, and log
     * rather than toast a missing URL.
     */
    public void fusionGetLbServerUrl(String param, Observer<ResponseBody> observer) {

        String url = resolveBaseUrl("BaseUrlGetLbServiceUrl", SdkConfig.baseUrlGetLbServiceUrl);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.fusionGetLbServerUrl(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            FileLogger.errorLong("fusionGetLbServerUrl error");
        }
    }

    public void fusionGetLbVipServerUrl(String param, Observer<ResponseBody> observer) {

        String url = resolveBaseUrl("BaseUrlGetLbVipServiceUrl", SdkConfig.baseUrlGetLbVipServiceUrl);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.fusionGetLbVipServerUrl(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            FileLogger.errorLong("fusionGetLbVipServerUrl error");
        }
    }

    /**
     * Unlike every other wrapper, the URL comes from FusionUtil.serverNotifyUrl, the body is the
     * raw string without gzip, and no signature is passed.
     */
    public void checkServerNotifyOrder(String param, Observer<ResponseBody> observer) {

        String url = FusionUtil.getInstance().serverNotifyUrl;

        // Since param isn't compressed here, the body really is JSON text, matching the declared
        // content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        if (!TextUtils.isEmpty(url)) {
            // There is no retry, so a failed check reaches the observer's onError at once.
            apiService.serverNotifyCheckOrder(url, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        } else {
            // A missing notify URL shows a fixed literal toast asking the user to restart the
            // game.
            ToastUtils.show("效验订单参数异常，请重启游戏");
        }
    }

    /**
     * The Huawei and vivo reports below differ only in their keys, endpoint methods and log text.
     */
    public void sendHwReport(String param, Observer<ResponseBody> observer) {
        String url = resolveBaseUrl("BaseUrlHwReport", SdkConfig.baseUrlHwReport);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.hwReport(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            FileLogger.error("华为上报渠道来源接口参数异常,url is null");
        }
    }

    public void sendVivoReport(String param, Observer<ResponseBody> observer) {

        String url = resolveBaseUrl("BaseUrlVivoReport", SdkConfig.baseUrlVivoReport);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);
        if (!TextUtils.isEmpty(url)) {
            apiService.vivoReport(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnFailure())
                .subscribe(observer);
        } else {
            FileLogger.error("vivo上报渠道来源接口参数异常,url is null");
        }
    }

    /**
     * Takes no URL, so there is no empty check: it always subscribes, sending the signed,
     * compressed payload with no retry.
     */
    public void init(String param, Observer<ResponseBody> observer) {

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);

        apiService.init(GzipUtils.sign(zip), body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);

    }

    /**
     * The preference key "wyRedirectUrl" breaks the BaseUrl prefix used elsewhere, so a stored
     * redirect address must use this exact key. There is no retry, and a missing URL shows a
     * toast.
     */
    public void redirectInit(String param, Observer<ResponseBody> observer) {

        String url = resolveBaseUrl("wyRedirectUrl", SdkConfig.wyRedirectUrl);

        byte[] zip = GzipUtils.compress(param);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), zip);

        if (!TextUtils.isEmpty(url)) {
            apiService.redirectInit(url, GzipUtils.sign(zip), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        } else {
            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_init_parameter_error", "string")));
        }


    }
}
