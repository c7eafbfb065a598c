/*
 * Declares the SDK's server calls as Retrofit methods, each returning an RxJava Observable of the
 * raw reply body. All signed methods share one shape, so the url argument alone decides which
 * server action runs. The method name only labels the call, and passing the wrong URL to a method
 * still compiles and posts. The caller builds a request body object, encodes it into a RequestBody
 * and passes it here with its signature. serverNotifyCheckOrder and init are the two exceptions to
 * the shared shape.
 */
package com.lorlenix.sdk.net;

import com.lorlenix.io.reactivex.Observable;
import com.lorlenix.okhttp3.RequestBody;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.retrofit2.http.Body;
import com.lorlenix.retrofit2.http.Header;
import com.lorlenix.retrofit2.http.POST;
import com.lorlenix.retrofit2.http.Url;

/**
 * Retrofit interface of the game server. Every call posts its body to the full URL it is given;
 * the body is the gzip-coded JSON from GzipUtils.compress and its signature travels in the "sign"
 * header (left out when null). init posts to the "init" path of the base URL. The reply body is
 * read raw and decoded by WyObserver.
 */
public interface ApiService {

    @POST
    Observable<ResponseBody> register(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> login(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> coinOrder(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> createOrder(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> coinOrderExtra(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> orderExtra(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> coinOrderCheck(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> checkOrderState(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> bindPhone(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> adView(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> wxBind(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> accountRemove(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> sendAplist(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> sendRoleInfo(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> boostSend(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> openCloseApp(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> getVerificationCode(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> fusionIdReport(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> recoverPwd(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> testReport(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> subscribe(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> realName(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    /**
     * fusionGetLbServerUrl and fusionGetLbVipServerUrl take the same arguments; only the URL the
     * caller chooses separates them.
     */
    @POST
    Observable<ResponseBody> fusionGetLbServerUrl(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> fusionGetLbVipServerUrl(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> hwReport(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> vivoReport(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    /**
     * Unlike init, the target comes from the url argument, so this call can reach a host other
     * than the base URL.
     */
    @POST
    Observable<ResponseBody> redirectInit(@Url String url, @Header("sign") String sign, @Body RequestBody body);

    /**
     * Plain JSON body, no signature.
     */
    @POST
    Observable<ResponseBody> serverNotifyCheckOrder(@Url String url, @Body RequestBody body);

    /**
     * The relative path "init" is resolved against the base URL, so its trailing slash matters: a
     * base ending in .../api/ gives .../api/init, while .../api gives .../init.
     */
    @POST("init")
    Observable<ResponseBody> init(@Header("sign") String sign, @Body RequestBody body);
}
