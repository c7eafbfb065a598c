/*
 * Runs a one-key phone-number login through the login SDK and then the app's own server.
 * initOneKeyLogin initializes the SDK and, on code 1022, prefetches the number, setting
 * prefetchSucceeded; startFastLogin later shows a spinner, applies the dialog UI config and opens
 * the SDK's authorization page. A token from that page goes to loginWithToken, whose server reply
 * is checked, stored locally and handed to the Api login flow, which either closes the login view
 * or opens real-name verification. The singleton keeps the host fragment and the progress dialog
 * between these calls, so startFastLogin must run before openRealName can reach a fragment.
 */
package com.lorlenix.core;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Description：闪验一键登录管理
 */
public class OneClickLogin {

    /**
     * Sent as the login type alongside the token in loginWithToken.
     */
    private String providerName = "shanyan";
    /**
     * Set by startFastLogin and read by openRealName; while null, real-name verification is
     * skipped and the login view is removed instead.
     */
    private Fragment hostFragment;
    /**
     * Holds only the latest dialog from showProgress, so dismissProgress closes only that one.
     */
    private ProgressDialog progressDialog;
    /**
     * Written only by the prefetch callback: true after the most recent prefetch returned 1022,
     * false after any other code, and false before any prefetch.
     */
    public boolean prefetchSucceeded = false;

    private OneClickLogin() {
    }

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first loaded, i.e. on the first
     * getInstance call, and class initialization creates it exactly once.
     */
    private static class InstanceHolder {
        private static final OneClickLogin INSTANCE = new OneClickLogin();
    }

    public static OneClickLogin getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only writes the account to the local store through AccountDao; nothing is sent anywhere
     * here.
     */
    private void reportLogin(String uid, String user, String pwd, String token, String lastLogId, String lastLogName) {
        AccountDao.insertOrUpdateAccount(uid, user, pwd, token, lastLogId, lastLogName);
    }

    // 登录成功的操作
    private void handleLoginSuccess(ResultLoginBody resultLoginBody) {
        // The stored copy uses the encoded password, while the UserInfo built next keeps the
        // password exactly as the server returned it.
        reportLogin(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(),
                PasswordEncoder.encode(resultLoginBody.getUser().getPassword()), resultLoginBody.getUser().getToken(), "6", "");
        // The login-type label comes from the wy_login_type_fast string resource and the timestamp
        // is wall-clock milliseconds.
        final UserInfo accountInfo = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(),
                resultLoginBody.getUser().getToken(), AppUtils.getString(AppUtils.getResourceId("wy_login_type_fast", "string")), "", System.currentTimeMillis());
        handleLoginAction(accountInfo, resultLoginBody);
    }

    /**
     * The same text goes both to a toast and to the file log.
     */
    private void showError(String s) {
        ToastUtils.show(s);
        FileLogger.error(s);
    }

    /**
     * Closes the SDK's authorization page and removes all SDK listeners before WyMiddle is told
     * the result.
     */
    public void dismissLoginView(boolean result, UserInfo accountInfo, String autoLogin) {
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
        WyMiddle.removeLoginView(result, accountInfo, autoLogin);
    }

    /**
     * Does nothing if no dialog was ever shown; the reference is kept after dismissing.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void initOneKeyLogin() {
        // SdkConfig.lastActionId is passed to the SDK init; only code 1022 chains into
        // prefetchPhone, any other code is just logged and leaves prefetchSucceeded as it was.
        OneKeyLoginManager.getInstance().init(AppUtils.getContext(), SdkConfig.lastActionId, new InitListener() {
            @Override
            public void getInitStatus(final int code, final String result) {
                if (code == 1022) {
                    FileLogger.error("闪验sdk 初始化成功");
                    prefetchPhone();
                } else {
                    FileLogger.error("闪验sdk 初始化失败,code:" + code + ",msg:" + result);
                }
            }
        });
    }

    /**
     * Api decides the next step: finishLogin closes with the original accountInfo,
     * showAskBindAccount closes with the info Api supplies, and showRealName opens the real-name
     * page instead of closing.
     */
    public void handleLoginAction(final UserInfo accountInfo, final ResultLoginBody body) {
        Api.getInstance().handleLoginAction(accountInfo, body,
                new Api.LoginActionCallBack() {
                    @Override
                    public void finishLogin() {
                        dismissLoginView(true, accountInfo, "");
                    }

                    @Override
                    public void showAskBindAccount(UserInfo info, String s) {
                        dismissLoginView(true, info, "");
                    }

                    @Override
                    public void showRealName(UserInfo info, String s) {
                        openRealName(info);
                    }
                });
    }

    /**
     * Only the token, the fast-login label and providerName carry values; every other login field
     * is sent as an empty string.
     */
    protected void loginWithToken(final String token) {
        String userName = "";
        String phone = "";
        String code = "";
        String email = "";
        String extraParam = AppUtils.getString(AppUtils.getResourceId("wy_login_type_fast", "string"));
        String verifyCode = "";
        String nickname = "";
        String sex = "";
        String type = providerName;
        String params = RequestBuilder.getInstance().login(userName, phone, code, email, extraParam, verifyCode,
                nickname, sex, token, type, null);
        BaseApi.getInstance().login(params, AppUtils.getString(AppUtils.getResourceId("wy_login_type_fast", "string")), new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody s) {
                super.onNext(s);
                try {
                    // A null status makes equals throw below, which the catch turns into a
                    // login-fail toast with the exception text.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // Only when created is "1": the fusion registration runs if report
                                // is also "1", and the register listener, if set, gets the id and
                                // token, before the normal success handling.
                                if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
                                    if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                                        FusionUtil.getInstance().fusionRegister("oneclick", resultLoginBody.getUser().getId());
                                    }
                                    if (WySDK.sRegisterAccountListener != null) {
                                        WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                        WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
                                    }
                                }
                                // Runs for new and existing accounts alike once a user object is
                                // present.
                                handleLoginSuccess(resultLoginBody);
                            } else {
                                showError(AppUtils.getString(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            }
                        } else {
                            showError(resultLoginBody.getErrmsg());
                        }
                    } else {
                        showError(AppUtils.getString(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                    }
                    // Hides the SDK loading indicator on every path that did not throw, including
                    // the error branches above.
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                } catch (Exception e) {
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    e.printStackTrace();
                    showError(AppUtils.getString(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Network failures show the network-error string plus the exception, then hide the
                // loading indicator.
                showError(AppUtils.getString(AppUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    public void prefetchPhone() {
        // 预取号，在初始化成功后调用
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(final int code, final String result) {
                String text;
                if (code == 1022) {
                    prefetchSucceeded = true;
                    //预取号成功
                    if (WyMiddle.mOneClickLoginCallBackListener != null) {
                        // The callback listener receives an empty string, and only on a successful
                        // prefetch.
                        WyMiddle.mOneClickLoginCallBackListener.onSuccess("");
                    }
                    text = "闪验sdk 预取号成功";
                } else {
                    prefetchSucceeded = false;
                    //预取号失败
                    text = "闪验sdk 预取号失败,code:" + code + ",msg:" + result;
                }
                FileLogger.error(text);
            }
        });
    }

    /**
     * Each call builds a new spinner dialog for the given context; the previous reference is
     * dropped before the new one is shown, and Back can cancel it.
     */
    public void showProgress(Context context, String msg) {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        progressDialog.show();
    }

    public void openRealName(UserInfo accountInfo) {
        // The account is passed as a Parcelable under a key read from the wy_key_account_info
        // string resource.
        Fragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getString(AppUtils.getResourceId("wy_key_account_info", "string")), accountInfo);
        fragment.setArguments(bundle);
        if (hostFragment != null) {
            // The real-name fragment replaces the content of the wy_base_fragment container in the
            // host fragment's manager; without a host fragment, the login view is closed with
            // success.
            FragmentSwitcher.replaceFragment(hostFragment.getFragmentManager(), fragment, AppUtils.getResourceId("wy_base_fragment", "id"));
        } else {
            WyMiddle.removeLoginView(true, accountInfo, "");
        }
    }

    /**
     * Builds a non-full-screen 350 by 240 dialog theme whose drawables are looked up by resource
     * name; the logo and checkbox are hidden and the privacy line is left-aligned.
     */
    private ShanYanUIConfig buildAuthUiConfig() {
        Drawable drawableLoginBg = AppUtils.getContext().getResources().getDrawable(AppUtils.getResourceId("wy_yj_login_btn_bg", "drawable"));
        Drawable drawableBg = AppUtils.getContext().getResources().getDrawable(AppUtils.getResourceId("wy_coupon_un_select_list_bg", "drawable"));
        Drawable drawableBack = AppUtils.getContext().getResources().getDrawable(AppUtils.getResourceId("wy_iv_back", "drawable"));
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder()
                // 对话框类型 false 全屏 true 非全屏
                .setDialogTheme( true, 350, 240, 0, 0, false)
                .setAuthBGImgPath(drawableBg)
                // 导航文字内容
                .setNavText("")
                .setNavReturnImgPath(drawableBack)
                .setNavReturnBtnWidth(ViewUtils2.dpToPx(25.0F))
                .setNavReturnBtnHeight(ViewUtils2.dpToPx(25.0F))
                // 导航左边 返回图标距离左边 单位dp
                .setNavReturnBtnOffsetX(20)
                // 导航右边
                .setNavReturnBtnOffsetRightX(300)

                .setLogoHidden(true)
                .setNumFieldOffsetY(0)
                .setNumberBold(true)
                .setNumberSize(25)
                // 设置 登录按钮下方描述文字与屏幕自上到下偏移量，单位dp
                .setSloganOffsetY(40)
                .setSloganTextSize(13)

                // 设置 登录按钮与屏幕自上到下偏移量，单位dp
                .setLogBtnOffsetY(70)
                .setLogBtnWidth(250)
                .setLogBtnHeight(50)
                .setLogBtnText("一键登录")
                .setLogBtnTextSize(18)
                .setLogBtnImgPath(drawableLoginBg)

                .setCheckBoxHidden(true)
                .setCheckBoxWH(15, 15)
                .setPrivacyOffsetX(20)
                .setcheckBoxOffsetXY(0,0)
                .setPrivacyOffsetBottomY(20)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyTextSize(12)
                .setOperatorPrivacyAtLast(true)
                .setPrivacySmhHidden(true)
                .setAppPrivacyColor(Color.parseColor("#919095"), Color.parseColor("#FF0000"));
        // A null agreement URL becomes an empty string so the builder never receives null.
        String agreementHtml = SdkConfig.agreementHtml;
        return builder.setAppPrivacyOne("用户协议", agreementHtml != null ? agreementHtml : "")
                .setPrivacyText(AppUtils.getString(AppUtils.getResourceId("wy_fast_login_hit", "string")) + "《", "》和《", "》、《", "", "》")
                .build();
    }

    public void startFastLogin(final Activity activity, final Fragment hostFragment) {
        // Stored before the SDK is called, so later login callbacks can open real-name
        // verification in this fragment.
        this.hostFragment = hostFragment;
        // The spinner shown here is dismissed in the open-page callback whatever code it returns.
        showProgress(activity, AppUtils.getString(AppUtils.getResourceId("wy_fast_login_loading_hide", "string")));
        ShanYanUIConfig authThemeConfig = buildAuthUiConfig();
        OneKeyLoginManager.getInstance().setAuthThemeConfig(authThemeConfig, null);
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // Code 1000 is only logged; 1005 gets a message saying the mobile network is off,
                // and any other code is shown with its code and result.
                if (code == 1000) {
                    FileLogger.error("闪验sdk 打开授权页面成功");
                } else {
                    FileLogger.error("闪验sdk 打开授权页面失败,code:" + code + ",msg:" + result);
                    if (code == 1005) {
                        showError(AppUtils.getString(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:移动网络未开启（1005）");
                    } else {
                        showError(AppUtils.getString(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + code + ",result:" + result);
                    }
                }
                // Runs on success and failure, so the spinner never outlives the open attempt.
                dismissProgress();
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(final int code, final String resultString) {
                String text;
                if (code == 1000) {
                    // On 1000 the token is read from the JSON result, e.g. {"token":"abc"} leads
                    // to loginWithToken("abc"); an empty result or one lacking "token" ends
                    // silently.
                    if (!TextUtils.isEmpty(resultString) && resultString.contains("token")) {
                        try {
                            String token = new JSONObject(resultString).optString("token");
                            if (!TextUtils.isEmpty(token)) { // 闪验token 去服务器验证
                                loginWithToken(token);
                            } else {
                                ToastUtils.showLong(AppUtils.getString(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:闪验sdk token为空！");
                                FileLogger.error(AppUtils.getString(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:闪验sdk token为空！");
                            }
                        } catch (JSONException e) {
                            ToastUtils.showLong(AppUtils.getString(AppUtils.getResourceId("wy_login_fail", "string")) + "," + e);
                            text = "闪验sdk 一键登录异常：" + e;
                            FileLogger.error(text);
                        }
                    }
                    // Leaves after the 1000 branch so the failure toast and log below never run
                    // for it.
                    return;
                }
                // Code 1011 skips the toast but is still written to the log below.
                if (code != 1011) {
                    ToastUtils.showLong(AppUtils.getString(AppUtils.getResourceId("wy_login_fail", "string")) + "," + resultString);
                }
                text = "闪验sdk 一键登录失败,code:" + code + ",msg:" + resultString;
                FileLogger.error(text);
            }
        });
    }
}
