/*
 * Sends the SDK's requests to its back-end endpoints through one Retrofit ApiService, built once
 * per process by the singleton. Most public methods follow the same path: resolve an endpoint URL
 * with getUrlFromCach, encrypt the body with PayloadCodec, sign the encrypted bytes, then pass
 * URL, signature and body to the matching ApiService call. Each call is subscribed on the io
 * scheduler and reports to the caller's Observer on the Android main thread, and most of them also
 * retry through RetryOnError. When no URL can be found, the request is not sent and the method
 * shows a toast or writes a log instead. The Retrofit base URL is picked once, at class load, from
 * a stored index into a fixed list.
 */
package com.lorlenix.sdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.lorlenix.google.gson.Gson;
import com.lorlenix.google.gson.GsonBuilder;
import com.lorlenix.io.reactivex.Observable;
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
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.ApiService;

import converter.gson.factory.ConverterFactoryProvider;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import wyretrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Lazily created singleton that every request method goes through; the methods keep no per-call
 * state on the instance, so one shared object serves all callers.
 */
public class ApiClient {

    private Retrofit retrofit;
    /**
     * Set once in the constructor and shared by every request method below; all network calls go
     * through this proxy.
     */
    private ApiService apiService;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed client,
     * so no thread sees a half-built object.
     */
    private static volatile ApiClient instance;
    /**
     * Assigned once in the static block; later writes to the stored index do not change it while
     * this class stays loaded.
     */
    public static final String baseUrl;
    /**
     * Candidate base URLs; the position stored under base_url_index selects one of them for
     * baseUrl.
     */
    public static List<String> baseUrls;

    static {
        baseUrls = new ArrayList<>(
                Arrays.asList("https://api1.service.example/", "https://api2.service.example/", "https://api3.service.example/", "https://api4.service.example/"));
        // The index is stored as a string and parsed here. For example, "2" selects the third
        // entry. A non-numeric value or an index outside 0..3 throws inside the static
        // initializer, which makes class initialization fail.
        int index = Integer.parseInt(SharedPrefUtils.getInstance().getString("base_url_index", "0"));
        baseUrl = baseUrls.get(index);
    }

    /**
     * Used only for the socket factory on old API levels. It asks platformTrustManager for the
     * platform's trust manager on every check and hands the chain to it, so any rejection from the
     * platform reaches the TLS layer as a CertificateException. getAcceptedIssuers returns an
     * empty array.
     */
    final X509TrustManager trustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    // The platform's default trust manager, which validates certificate chains.
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            // Calling init with a null KeyStore makes the factory use the platform's default trust
            // store.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The factory can return several managers; the first one that handles X.509 is the one
            // used.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // The check methods may only throw CertificateException, so setup errors are wrapped
            // in that type.
            throw new CertificateException(e);
        }
        // Reached when the factory offers no X509TrustManager; throwing here makes the chain check
        // fail instead of passing silently.
        throw new CertificateException("No X509TrustManager available");
    }


    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two threads from both constructing an instance.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }

        return instance;
    }

    private ApiClient() {

        // The builder goes through RetrofitUrlManager before it is built, and every later client
        // is derived from this one with newBuilder, so that setup carries over.
        OkHttpClient client = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder()).build();
        // Each newBuilder call copies the previous client's settings, so the final client has all
        // three 8000 ms (8 second) timeouts for read, write and connect.
        client = client.newBuilder().readTimeout(8000, TimeUnit.MILLISECONDS).build();
        client = client.newBuilder().writeTimeout(8000, TimeUnit.MILLISECONDS).build();
        client = client.newBuilder().connectTimeout(8000, TimeUnit.MILLISECONDS).build();

        // KITKAT is API level 19, so this branch runs only on API 19 and below. There the client
        // gets a TlsSocketFactory paired with the delegating trustManager field.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            client = client.newBuilder().
                    //配置
                            sslSocketFactory(new TlsSocketFactory(trustManager), trustManager).
                    build();
        }

        // Lenient mode lets Gson accept JSON that is not strictly well-formed, instead of failing
        // the whole response.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Most ApiService methods here take a full endpoint URL as an argument. init passes no URL
        // of its own.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.newBuilder().build())
                .addConverterFactory(ConverterFactoryProvider.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    // Returns the given url, or the one cached under the given key when it is empty.
    private String getUrlFromCach(String name,String urlFromS2){
        // An empty given URL falls back to the preference value. If both are empty the result is
        // "", never null, so callers can test it with TextUtils.isEmpty. For example, a null given
        // URL and a stored value "u" give "u".
        String url = "";
        if(TextUtils.isEmpty(urlFromS2)){
            if(!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(name))){
                url = SharedPrefUtils.getInstance().getString(name);
            }
        }else {
            url = urlFromS2;
        }

        return url;
    }

    /**
     * The URL comes from SdkConfig.accountRemoveUrl or, when that is empty, from the preference
     * key BaseUrlAccountRemove.
     */
    public void accountRemove(String body, Observer<ResponseBody> callback) {

        String urlFromS2 = getUrlFromCach("BaseUrlAccountRemove",SdkConfig.accountRemoveUrl);
        // The body is encrypted first and the signature is computed over those encrypted bytes, so
        // the signed bytes and the sent bytes are the same array; signing the plain body would not
        // match what goes over the wire.
        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);

        if (!TextUtils.isEmpty(urlFromS2)) {
            // The request runs on an io thread and the Observer is called on the main thread. On
            // error, RetryOnError decides whether to resubscribe, and a resubscription sends the
            // same encrypted body and signature again.
            apiService.accountRemove(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            // With no URL nothing is sent and the Observer is never called, so the caller gets no
            // error callback, only this fixed toast text.
            MessageToaster.show("账号注销接口参数异常,url is null");
        }
    }

    public void login(String body, String type, Observer<ResponseBody> callback) {

        String urlFromS2 = "";
        // login type: 0 guest, 1 account, 3 mobile, 4 token, 5 WeChat, 6 one-click, 7 box
        switch (Integer.valueOf(type)) {
            case 1: {
                urlFromS2 = getUrlFromCach("BaseUrlLogin",SdkConfig.loginUrl);
            }
            break;
            case 0: {
                urlFromS2 = getUrlFromCach("BaseUrlGuestLogin",SdkConfig.guestLoginUrl);
            }
            break;
            case 6: {
                urlFromS2 = getUrlFromCach("BaseUrlOneClickLogin",SdkConfig.oneClickLoginUrl);
            }
            break;
            case 3: {
                urlFromS2 = getUrlFromCach("BaseUrlMobileLogin",SdkConfig.mobileLoginUrl);
            }break;
            case 5: {
                urlFromS2 = getUrlFromCach("BaseUrlWxLogin",SdkConfig.wxLoginUrl);
            }break;
            case 7: {
                urlFromS2 = getUrlFromCach("BaseUrlBoxLogin",SdkConfig.boxLoginUrl);
            }break;
            case 4: {
                urlFromS2 = getUrlFromCach("BaseUrlTokenLogin",SdkConfig.tokenLoginUrl);
                // Token login uses its own URL when one is set and otherwise falls back to the
                // account login URL. getUrlFromCach is evaluated again for the assignment, so
                // preferences are read twice.
                if(TextUtils.isEmpty(urlFromS2) && !TextUtils.isEmpty(getUrlFromCach("BaseUrlLogin",SdkConfig.loginUrl))){
                    urlFromS2 = getUrlFromCach("BaseUrlLogin",SdkConfig.loginUrl);
                }
            }
            break;
            default:
                break;
        }

        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);

        // The body is encrypted even when no URL was found; the empty-URL check only decides
        // whether it is sent.
        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.login(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            // The message is a string resource looked up by name through CommonUtils, with a fixed
            // suffix added.
            MessageToaster.show(CommonUtils.getText(CommonUtils.getIdentifier("wy_login_parameter_error", "string")) + ",msg:login url is null");
        }
    }

    public void adView(String body, Observer<ResponseBody> callback) {

        // The ad view endpoint comes from SdkConfig.adViewUrl or the BaseUrlAdView preference.
        String urlFromS2 = getUrlFromCach("BaseUrlAdView",SdkConfig.adViewUrl);

        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);

        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.adView(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            // With no URL only a warning is logged; no toast is shown and the Observer gets no
            // callback.
            LogUtils.warn("adView error");
        }
    }

    /**
     * Unlike most methods, the URL comes from the caller and is not looked up in SdkConfig or
     * preferences, so an empty argument only logs a warning.
     */
    public void sendAplist(String urlFromS2, String body, Observer<ResponseBody> callback) {

        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);

        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.sendAplist(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            LogUtils.warn("send apl error");
        }
    }

    public void bindPhone(String body, Observer<ResponseBody> callback) {

        // The bind endpoint comes from SdkConfig.bindPhoneUrl or the BaseUrlBindPhone preference;
        // an empty result leads to the bind error toast below.
        String urlFromS2 = getUrlFromCach("BaseUrlBindPhone",SdkConfig.bindPhoneUrl);

        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);

        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.bindPhone(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            MessageToaster.show(CommonUtils.getText(CommonUtils.getIdentifier("wy_bind_phone_parameter_error", "string")));
        }
    }

    public void boostSend(String body, Observer<ResponseBody> callback) {
        // The same resolve, encrypt, sign and send path as the other methods, but a missing URL is
        // only logged.
        String urlFromS2 = getUrlFromCach("BaseUrlBoost",SdkConfig.boostUrl);
        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.boostSend(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            LogUtils.warn("boostSend error");
        }
    }

    public void changePassword(String body, Observer<ResponseBody> callback) {

        String urlFromS2 = getUrlFromCach("BaseUrlChangePassword",SdkConfig.changePasswordUrl);

        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
        if (!TextUtils.isEmpty(urlFromS2)) {
            // This sends through recoverPwd, the same ApiService method resetPassword uses. The
            // two differ only in the URL source and the error text.
            apiService.recoverPwd(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            MessageToaster.show(CommonUtils.getText(CommonUtils.getIdentifier("wy_change_pwd_parameter_error", "string")));
        }
    }

    /**
     * WyMiddle.mIsCoinPay chooses between two endpoint pairs. observable stays null only on the
     * early-return paths, so the subscribe below always has a value.
     */
    public void checkOrder(String body, Observer<ResponseBody> callback) {
        Observable<ResponseBody> observable = null;
        if(WyMiddle.mIsCoinPay) {
            String urlFromS2 = getUrlFromCach("BaseUrlCoinOrderCheck",SdkConfig.coinOrderCheckUrl);
            byte[] encryPayload = PayloadCodec.encrypt(body);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
            if (!TextUtils.isEmpty(urlFromS2)) {
                // Only the Observable is built here; the request is not sent until the shared
                // subscription below.
                observable = apiService.coinOrderCheck(urlFromS2, PayloadCodec.sign(encryPayload), requestBody);
            } else {
                MessageToaster.show(CommonUtils.getText(CommonUtils.getIdentifier("wy_check_order_fail_parameter_error", "string")));
                return;
            }
        }else {
            String urlFromS2 = getUrlFromCach("BaseUrlCheckOrder",SdkConfig.checkOrderUrl);
            byte[] encryPayload = PayloadCodec.encrypt(body);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
            if (!TextUtils.isEmpty(urlFromS2)) {
                observable = apiService.checkOrderState(urlFromS2, PayloadCodec.sign(encryPayload), requestBody);
            } else {
                MessageToaster.show(CommonUtils.getText(CommonUtils.getIdentifier("wy_check_order_fail_parameter_error", "string")));
                return;
            }
        }

        // This chain has no retryWhen, so a failed order check goes straight to the Observer's
        // onError, unlike createOrder.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public void createOrder(String body, Observer<ResponseBody> callback) {
        // The same coin or non-coin split as checkOrder. The two branches differ in how a missing
        // URL is reported: the coin path only logs and the other shows a toast.
        Observable<ResponseBody> observable = null;
        if(WyMiddle.mIsCoinPay) {
            String urlFromS2 = getUrlFromCach("BaseUrlCoinOrder",SdkConfig.coinOrderUrl);
            byte[] encryPayload = PayloadCodec.encrypt(body);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
            if (!TextUtils.isEmpty(urlFromS2)) {
                observable = apiService.coinOrder(urlFromS2, PayloadCodec.sign(encryPayload), requestBody);
            } else {
                LogUtils.warn("subscribe error");
                return;
            }
        }else {
            String urlFromS2 = getUrlFromCach("BaseUrlCreateOrder",SdkConfig.createOrderUrl);
            byte[] encryPayload = PayloadCodec.encrypt(body);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
            if (!TextUtils.isEmpty(urlFromS2)) {
                observable = apiService.createOrder(urlFromS2, PayloadCodec.sign(encryPayload), requestBody);
            } else {
                MessageToaster.show(CommonUtils.getText(CommonUtils.getIdentifier("wy_create_order_parameter_error", "string")));
                return;
            }
        }

        // RetryOnError is added here, so a retry re-sends the same signed order body.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnError())
                .subscribe(callback);
    }

    public void getLbServiceUrl(String body, Observer<ResponseBody> callback){
        // Resolves the URL from SdkConfig.lbServiceUrl or the BaseUrlGetLbServiceUrl preference; a
        // missing URL is only logged.
        String urlFromS2 = getUrlFromCach("BaseUrlGetLbServiceUrl",SdkConfig.lbServiceUrl);

        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);

        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.fusionGetLbServerUrl(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            LogUtils.warn("fusionGetLbServerUrl error");
        }
    }

    public void getLbVipServiceUrl(String payload, Observer<ResponseBody> callback){
        // The same path as getLbServiceUrl, but with the VIP URL fields and the matching
        // ApiService call.
        String urlFromS2 = getUrlFromCach("BaseUrlGetLbVipServiceUrl",SdkConfig.lbVipServiceUrl);

        byte[] encryPayload = PayloadCodec.encrypt(payload);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);

        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.fusionGetLbVipServerUrl(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            LogUtils.warn("fusionGetLbVipServerUrl error");
        }
    }

    public void fusionIdReport(String payload, Observer<ResponseBody> callback){

        // The URL comes from SdkConfig.idReportUrl or the BaseUrlIdReport preference; an empty
        // result is only logged.
        String urlFromS2 = getUrlFromCach("BaseUrlIdReport",SdkConfig.idReportUrl);

        byte[] encryPayload = PayloadCodec.encrypt(payload);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);

        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.fusionIdReport(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            LogUtils.warn("fusionIdReport error");
        }
    }

    public void serverNotifyCheckOrder(String payload,Observer<ResponseBody> callback) {

        // The URL is read directly from FusionUtil's serverNotifyUrl field, with no preference
        // fallback.
        String urlFromS2 = FusionUtil.getInstance().serverNotifyUrl;
        // The payload is sent as given: it is not encrypted and no signature is passed, unlike the
        // other requests.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload);

        if (!TextUtils.isEmpty(urlFromS2)) {
            // No retryWhen here, so a failure goes straight to the Observer.
            apiService.serverNotifyCheckOrder(urlFromS2, requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            // A fixed text is shown instead of a string resource, and the request is not sent.
            MessageToaster.show("效验订单参数异常，请重启游戏");
        }
    }

    public void getVerificationCode(String body, Observer<ResponseBody> callback) {
        // The verification code endpoint comes from SdkConfig.smsCodeUrl or the BaseUrlSmscode
        // preference.
        String urlFromS2 = getUrlFromCach("BaseUrlSmscode",SdkConfig.smsCodeUrl);

        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);

        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.getVerificationCode(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            MessageToaster.show(CommonUtils.getText(CommonUtils.getIdentifier("wy_get_code_parameter_error", "string")));
        }
    }

    public void hwReport(String body, Observer<ResponseBody> callback) {
        // A missing URL is logged at error level rather than warn, and nothing is shown to the
        // user.
        String urlFromS2 = getUrlFromCach("BaseUrlHwReport",SdkConfig.hwReportUrl);
        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.hwReport(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            LogUtils.error("华为上报渠道来源接口参数异常,url is null");
        }
    }

    public void init(String body, Observer<ResponseBody> callback) {
        // init does no URL lookup and no empty check; it always sends, using only the encrypted
        // body and its signature.
        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
        // No retryWhen, so a single failure reaches the Observer's onError directly.
        apiService.init(PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);

    }

    public void openCloseApp(String payload, Observer<ResponseBody> callback) {
        // The open/close endpoint comes from SdkConfig.openCloseAppUrl or the BaseUrlOpenCloseApp
        // preference.
        String urlFromS2 = getUrlFromCach("BaseUrlOpenCloseApp",SdkConfig.openCloseAppUrl);
        byte[] encryPayload = PayloadCodec.encrypt(payload);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.openCloseApp(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            LogUtils.warn("openClose error");
        }
    }

    public void orderExtra(String body, Observer<ResponseBody> callback) {
        // WyMiddle.mIsCoinPay chooses between the coin and non-coin endpoints. Unlike checkOrder
        // and createOrder, each branch subscribes on its own instead of sharing one Observable.
        if(WyMiddle.mIsCoinPay) {
            String urlFromS2 = getUrlFromCach("BaseUrlCoinOrderExtra",SdkConfig.coinOrderExtraUrl);
            byte[] encryPayload = PayloadCodec.encrypt(body);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
            if (!TextUtils.isEmpty(urlFromS2)) {
                apiService.coinOrderExtra(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryOnError())
                        .subscribe(callback);
            } else {
                MessageToaster.show(CommonUtils.getText(CommonUtils.getIdentifier("wy_order_extra_parameter_error", "string")));
                return;
            }
        }else {
            String urlFromS2 = getUrlFromCach("BaseUrlOrderExtra",SdkConfig.orderExtraUrl);
            byte[] encryPayload = PayloadCodec.encrypt(body);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
            if (!TextUtils.isEmpty(urlFromS2)) {
                apiService.orderExtra(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryOnError())
                        .subscribe(callback);
            } else {
                MessageToaster.show(CommonUtils.getText(CommonUtils.getIdentifier("wy_order_extra_parameter_error", "string")));
                return;
            }
        }

    }

    public void realName(String body, Observer<ResponseBody> callback) {
        // The real-name endpoint comes from SdkConfig.realNameUrl or the BaseUrlRealName
        // preference.
        String urlFromS2 = getUrlFromCach("BaseUrlRealName",SdkConfig.realNameUrl);
        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.realName(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            MessageToaster.show(CommonUtils.getText(CommonUtils.getIdentifier("wy_real_name_fail_parameter_error", "string")));
        }
    }

    public void resetPassword(String body, Observer<ResponseBody> callback) {
        // Shares ApiService.recoverPwd with changePassword but reads the BaseUrlResetPassword key
        // and shows its own error text.
        String urlFromS2 = getUrlFromCach("BaseUrlResetPassword",SdkConfig.resetPasswordUrl);
        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.recoverPwd(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            MessageToaster.show(CommonUtils.getText(CommonUtils.getIdentifier("wy_reset_pwd_parameter_error", "string")));
        }
    }

    public void redirectInit(String body, Observer<ResponseBody> callback){
        // The preference key here is wyRedirectUrl, not one of the BaseUrl keys the other methods
        // use.
        String urlFromS2 = getUrlFromCach("wyRedirectUrl",SdkConfig.redirectUrl);
        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
        if(!TextUtils.isEmpty(urlFromS2)){
            // No retryWhen here, like init; a failed redirect reaches the Observer's onError at
            // once.
            apiService.redirectInit(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        }else{
            MessageToaster.show(CommonUtils.getText(CommonUtils.getIdentifier("wy_init_parameter_error", "string")));
        }
    }

    public void register(String body, Observer<ResponseBody> callback) {
        // The register endpoint comes from SdkConfig.registerUrl or the BaseUrlRegister
        // preference.
        String urlFromS2 = getUrlFromCach("BaseUrlRegister",SdkConfig.registerUrl);
        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.register(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            MessageToaster.show(CommonUtils.getText(CommonUtils.getIdentifier("wy_register_fail_parameter_error", "string")));
        }
    }

    public void sendRoleInfo(String payload, Observer<ResponseBody> callback) {
        // A missing role-info URL is only logged and the Observer is never called.
        String urlFromS2 = getUrlFromCach("BaseUrlSendRoleInfo",SdkConfig.sendRoleInfoUrl);
        byte[] encryPayload = PayloadCodec.encrypt(payload);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.sendRoleInfo(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            LogUtils.warn("上报角色信息参数异常");
        }
    }

    public void subscribe3(String payload, Observer<ResponseBody> callback) {
        // Calls ApiService.subscribe with the URL from SdkConfig.subscribeUrl or the
        // BaseUrlSubscribe preference.
        String urlFromS2 = getUrlFromCach("BaseUrlSubscribe",SdkConfig.subscribeUrl);
        byte[] encryPayload = PayloadCodec.encrypt(payload);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.subscribe(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            LogUtils.warn("subscribe error");
        }
    }

    public void testReport(String body, Observer<ResponseBody> callback) {
        // A missing URL is logged at error level; nothing is sent.
        String urlFromS2 = getUrlFromCach("BaseUrlTestReport",SdkConfig.testReportUrl);
        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.testReport(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            LogUtils.error("测试日志上报参数异常,url is null");
        }
    }

    public void vivoReport(String body, Observer<ResponseBody> callback) {
        // The same path as hwReport, with its own URL field, preference key and ApiService method.
        String urlFromS2 = getUrlFromCach("BaseUrlVivoReport",SdkConfig.vivoReportUrl);
        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
        if (!TextUtils.isEmpty(urlFromS2)) {
            apiService.vivoReport(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(callback);
        } else {
            LogUtils.error("vivo上报渠道来源接口参数异常,url is null");
        }
    }

    public void wxBind(String body, Observer<ResponseBody> callback) {
        // The bind endpoint comes from SdkConfig.wxBindUrl or the BaseUrlWxBind preference; an
        // empty result leads to the bind failure toast.
        String urlFromS2 = getUrlFromCach("BaseUrlWxBind",SdkConfig.wxBindUrl);
        byte[] encryPayload = PayloadCodec.encrypt(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryPayload);
        if (!TextUtils.isEmpty(urlFromS2)) {
        apiService.wxBind(urlFromS2, PayloadCodec.sign(encryPayload), requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnError())
                .subscribe(callback);
    } else {
        MessageToaster.show(CommonUtils.getText(CommonUtils.getIdentifier("wy_wx_bind_fail_parameter_error", "string")));
    }
    }
}
