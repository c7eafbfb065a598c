/*
 * Carries AuthService calls either to local account storage or to the network login endpoint. The
 * first two methods only persist data through AccountDao. The other four build a request with
 * RequestBuilder.login, whose many positional string arguments are mostly left empty, and send it
 * through BaseApi with the caller's Observer, which receives the raw ResponseBody. Each network
 * method resolves a login-type string resource by name and passes that same string both inside the
 * request and as BaseApi's separate type argument, so the two must stay in step.
 */
package com.lorlenix.core;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthApp;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUser;

public class LoginApiImpl implements AuthService {
    @Override
    public void sendAuthData(String oauthType, String openId, String unionid, String nickName, String accessToken, String refreshToken) {
        AccountDao.insertOrUpdateAccount(oauthType, openId, unionid, nickName, accessToken, refreshToken);
    }

    @Override
    public void saveToken(String token, String loginType) {
        AccountDao.updateToken(token, loginType);
    }

    @Override
    public void sendVerify(String oauthType, String openId, Observer<ResponseBody> observer) {
        // Only the OAuth user part carries data: the app part and the outer wrapper get empty
        // strings, and the user's third field is null.
        ReqLoginOauthApp ReqLoginOauthApp = new ReqLoginOauthApp("");
        ReqLoginOauthUser ReqLoginOauthUser = new ReqLoginOauthUser(oauthType, openId, null);
        ReqLoginOauth ReqLoginOauth = new ReqLoginOauth(ReqLoginOauthApp, ReqLoginOauthUser, "");
        BaseApi.getInstance().login(RequestBuilder.getInstance().login("", "", "",
                "", AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_box", "string")), "",
                "", "", "", "", ReqLoginOauth),
                AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_box", "string")), observer);
    }

    @Override
    public void sendPhoneCheck(String phone, Observer<ResponseBody> observer) {
        // The phone number is the sixth positional argument, and no OAuth block is attached, so
        // the last argument is null.
        BaseApi.getInstance().login(RequestBuilder.getInstance().login("", "", "", "",
                AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_wx", "string")), phone, "", "",
                "", "", null),
                AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_wx", "string")), observer);
    }

    @Override
    public void sendAccountBind(String phone, String sms, String token, Observer<ResponseBody> observer) {
        // Resolved once here and reused for both the request and the BaseApi call.
        String loginType = AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_check_token", "string"));
        BaseApi.getInstance().login(RequestBuilder.getInstance().login(phone, "", sms, token,
                loginType,
                "", "", "", "", "", null), loginType,
                observer);
    }

    @Override
    public void fetchSecurityInfo(Observer<ResponseBody> observer) {
        BaseApi.getInstance().login(RequestBuilder.getInstance().login("", "", "",
                "", AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_visitor", "string")), "",
                "", "", "", "", null),
                AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_visitor", "string")), observer);
    }
}
