/*
 * Implements the visitor-login data layer with the shared ApiClient and RequestBuilder singletons
 * and AccountDao storage. Each login method builds a login request that differs in its login type,
 * read from a string resource, and in which argument slots carry data. The same type string is
 * also passed to ApiClient.login next to the request. Results go straight to the caller's Observer
 * without any processing here.
 */
package com.lorlenix.sdk.user.login.visitor;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.account.AccountDao;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthApp;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUser;
import com.lorlenix.sdk.utils.ApiClient;
import com.lorlenix.sdk.utils.CommonUtils;
import com.lorlenix.sdk.utils.RequestBuilder;

public class VisitorLoginModelImpl implements VisitorLoginModel {

    @Override
    public void visitorLogin(Observer<ResponseBody> observer) {
        // Visitor login sends every credential slot empty and no OAuth object, so only the type
        // distinguishes it.
        ApiClient.getInstance().login(RequestBuilder.getInstance().loginRequest("", "", "", "", CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_visitor", "string")), "", "", "", "", "", null), CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_visitor", "string")), observer);
    }

    @Override
    public void wxLogin(String code, Observer<ResponseBody> observer) {
        // The WeChat authorization code goes in the sixth slot; all other slots are empty.
        ApiClient.getInstance().login(RequestBuilder.getInstance().loginRequest("", "", "", "", CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_wx", "string")), code, "", "", "", "", null), CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_wx", "string")), observer);
    }

    @Override
    public void boxLogin(String uid, String token, Observer<ResponseBody> observer) {
        // Box login carries uid and token inside a nested OAuth object, which is passed as the
        // last argument instead of null.
        ReqLoginOauthApp reqLoginOauthApp = new ReqLoginOauthApp("");
        ReqLoginOauthUser reqLoginOauthUser = new ReqLoginOauthUser(uid, token, null);
        ReqLoginOauth reqLoginOauth = new ReqLoginOauth(reqLoginOauthApp, reqLoginOauthUser, "");
        ApiClient.getInstance().login(RequestBuilder.getInstance().loginRequest("", "", "", "", CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_box", "string")), "", "", "", "", "", reqLoginOauth), CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_box", "string")), observer);
    }

    @Override
    public void saveAccount(String visitorAccount, String visitorPwd) {
        AccountDao.saveVisitor(visitorAccount, visitorPwd);
    }

    @Override
    public void checkToken(String uid, String account, String pwd, Observer<ResponseBody> observer) {
        // Reads the type once and reuses it for both the request and the login call; uid fills the
        // first slot, and account and password fill the third and fourth.
        String loginType = CommonUtils.getText(CommonUtils.getIdentifier("wy_login_type_check_token", "string"));
        ApiClient.getInstance().login(RequestBuilder.getInstance().loginRequest(uid, "", account, pwd, loginType, "", "", "", "", "", null), loginType, observer);
    }

    @Override
    public void saveFullAccount(String uid, String account, String pwd, String token, String phone, String loginType) {
        // The interface names the fifth parameter type; here it is named phone and forwarded in
        // that position.
        AccountDao.saveAccount(uid, account, pwd, token, phone, loginType);
    }
}
