/*
 * Runs phone-number one-key login through the OneKeyLoginManager SDK and hands the result to the
 * host SDK's login pipeline. initSdk initialises the SDK and, on success, prefetches the phone
 * number. startOneKeyLogin opens the styled authorization dialog, and the token it yields is sent
 * to the server by loginWithToken. A successful reply is saved locally and passed to Api, whose
 * callback either closes the login view or shows the real-name fragment. One shared instance holds
 * the loading dialog, the calling fragment and the prefetch flag across these asynchronous
 * callbacks.
 */
package com.lorlenix.sdk.user.login.fast;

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
import com.lorlenix.sdk.account.AccountDao;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.CommonUtils;
import com.lorlenix.sdk.utils.CryptUtils;
import com.lorlenix.sdk.utils.DeviceAbi;
import com.lorlenix.sdk.utils.ApiClient;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.LogUtils;
import com.lorlenix.sdk.utils.MessageToaster;
import com.lorlenix.sdk.utils.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposed only as a lazily created singleton through getInstance, so every caller shares the same
 * dialog, fragment and flag state.
 */
public class OneKeyLoginHelper {

    /**
     * Set to true only when prefetchPhone gets code 1022, and reset to false on any other code; it
     * stays false until the first prefetch callback arrives.
     */
    public boolean phonePrefetched = false;
    private ProgressDialog loadingDialog;
    /**
     * Host fragment remembered by startOneKeyLogin; showRealNameFragment uses its FragmentManager,
     * or falls back to closing the login view when it is null.
     */
    private Fragment fragment;
    /**
     * Sent with every loginWithToken request so the server knows which one-key provider issued the
     * token.
     */
    private String vendor = "shanyan";

    private OneKeyLoginHelper() {
    }

    public static OneKeyLoginHelper getInstance() {
        return SingletonHolder.instance;
    }
    /**
     * Null-checked because the dialog exists only after showLoading has run; the auth-page
     * callback calls this whether opening succeeded or failed.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Saves the account locally, builds the UserInfo for the session, then continues the login
     * through handleApiLogin.
     */
    private void handleLoginResult(ResultLoginBody resultLoginBody) {
        // AccountDao gets the password encrypted with CryptUtils, while the UserInfo below keeps
        // the raw value from the response. The type argument is the fixed string "6" and the last
        // argument is empty.
        reportLogin(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), CryptUtils.encrypt(resultLoginBody.getUser().getPassword()), resultLoginBody.getUser().getToken(), "6", "");
        // The login type comes from the wy_login_type_fast string resource, and the timestamp
        // records when this login finished on the device.
        final UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(),
                CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_login_type_fast", "string")), "", System.currentTimeMillis());
        handleApiLogin(userInfo, resultLoginBody);


    }

    private void reportLogin(String id, String name, String password, String token, String type, String cz) {
        AccountDao.saveAccount(id, name, password, token, type, cz);
    }
    private void logError(String err) {
        MessageToaster.showErrorToast(err);
        LogUtils.log(err);
    }

    /**
     * Builds the dialog-style authorization page from three drawable resources looked up by name.
     * The privacy text is the wy_fast_login_hit prefix followed by bracket pieces that wrap the
     * agreement names. The user agreement link falls back to an empty string when
     * SdkConfig.userAgreementUrl is null.
     */
    private ShanYanUIConfig buildAuthConfig() {
        Drawable loginBtnBg = CommonUtils.getContext().getResources().getDrawable(CommonUtils.getIdentifier("wy_yj_login_btn_bg", "drawable"));
        Drawable authBg = CommonUtils.getContext().getResources().getDrawable(CommonUtils.getIdentifier("wy_coupon_un_select_list_bg", "drawable"));
        Drawable backIcon = CommonUtils.getContext().getResources().getDrawable(CommonUtils.getIdentifier("wy_iv_back", "drawable"));
        return new ShanYanUIConfig.Builder() //设置授权页UI样式配置
                .setDialogTheme(true, 350, 240, 0,0, false)//授权页弹窗模式
                .setAuthBGImgPath(authBg)//授权页背景
                .setNavText("")
                .setNavReturnImgPath(backIcon)//导航栏返回按钮
                .setNavReturnBtnWidth(DeviceAbi.dp2px(25.0F))
                .setNavReturnBtnHeight(DeviceAbi.dp2px(25.0F))
                .setNavReturnBtnOffsetX(20)
                .setNavReturnBtnOffsetRightX(300)
                .setLogoHidden(true)
                .setNumFieldOffsetY(0)//号码栏Y偏移量
                .setNumberBold(true)
                .setNumberSize(25)
                .setSloganOffsetY(40)//slogan栏Y偏移量
                .setSloganTextSize(13)//设置slogan字体  13
                .setLogBtnOffsetY(70)//设置登录按钮y偏移量
                .setLogBtnWidth(250)//设置登录按钮宽度
                .setLogBtnHeight(50)//设置登录按钮高度
                .setLogBtnText("一键登录")//设置登录按钮文字
                .setLogBtnTextSize(18)//登录按钮文字大小
                .setLogBtnImgPath(loginBtnBg)//设置登录按钮图片
                 .setCheckBoxHidden(true)
                .setCheckBoxWH(15,15)
                .setPrivacyOffsetX(20)// 隐私栏整体X偏移
                .setcheckBoxOffsetXY(0, 0)//设置CheckBox的X、Y偏移
                .setPrivacyOffsetBottomY(20)//隐私栏的Y偏移 (底部偏移)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyTextSize(12)//隐私栏文字大小
                .setOperatorPrivacyAtLast(true)
                .setPrivacySmhHidden(true)
                .setAppPrivacyColor(Color.parseColor("#919095"), Color.parseColor("#FF0000"))//隐私栏文字及协议颜色
                .setAppPrivacyOne("用户协议",SdkConfig.userAgreementUrl != null ? SdkConfig.userAgreementUrl : "")
                .setPrivacyText(CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_fast_login_hit", "string"))+"《", "》和《", "》、《", "", "》")
                .build();
    }

    /**
     * Flow: show the spinner, apply the UI config, then open the auth page. Two listeners receive
     * the results. The first reports whether the page opened. The second fires after the user taps
     * login and carries a JSON result with a token.
     */
    public void startOneKeyLogin(final Activity activity, Fragment fragment) {
        this.fragment = fragment;
        String loadingHide = CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_fast_login_loading_hide", "string"));
        showLoading(activity, loadingHide);

        final ShanYanUIConfig uiConfig = buildAuthConfig();
        // The theme must be set before openLoginAuth so that the opened page uses this layout.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig, null);

        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // Code 1000 counts as success in both listeners; every other code goes to the
                // failure branch.
                if (code == 1000) {
                    LogUtils.log("闪验sdk 打开授权页面成功");
                } else {
                    LogUtils.log("闪验sdk 打开授权页面失败,code:" + code + ",msg:" + result);
                    // 1005 gets its own message, read from the log text. Any other failure shows
                    // the raw code and result.
                    if (code == 1005) {
                        OneKeyLoginHelper.this.logError(CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:移动网络未开启（1005）");
                    } else {
                        OneKeyLoginHelper.this.logError(CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:" + code + ",result:" + result);
                    }
                }
                dismissLoading();
            }
        }, new OneKeyLoginListener() {

            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                if (code == 1000) {
                    // A success result without a "token" substring returns with no toast or log,
                    // so the user gets no feedback on that path.
                    if (TextUtils.isEmpty(result)||!result.contains("token")) {
                        return;
                    }
                    try {
                        // A result that contains "token" but is not valid JSON throws
                        // JSONException and goes to the catch below; an empty token value is
                        // reported separately.
                        JSONObject object = new JSONObject(result);
                        String token = object.optString("token");
                        if (!TextUtils.isEmpty(token)) {
                            loginWithToken(token);
                        } else {
                            MessageToaster.showToast(CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:闪验sdk token为空！");
                            LogUtils.log(CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:闪验sdk token为空！");
                        }
                    } catch (JSONException e) {
                        MessageToaster.showToast(CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_login_fail", "string")) + "," + e);
                        LogUtils.log("闪验sdk 一键登录异常：" + e);
                    }
                } else {
                    // 1011 is not shown to the user, only logged
                    if (code != 1011) {
                        MessageToaster.showToast(CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_login_fail", "string")) + "," + result);
                    }
                    // Every failure code is logged, including 1011.
                    LogUtils.log("闪验sdk 一键登录失败,code:" + code + ",msg:" + result);
                }


            }
        });
    }
    /**
     * Any previous dialog reference is simply replaced, not dismissed. The dialog can be cancelled
     * by the user, and dismissLoading then only dismisses the newest one.
     */
    public void showLoading(Context context, String message) {
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * The UserInfo travels to RealNameFragment as a Parcelable under a key read from the
     * wy_key_account_info string resource.
     */
    public void showRealNameFragment(UserInfo userInfo) {

        Fragment realNameFragment = new RealNameFragment();
        Bundle args = new Bundle();
        args.putParcelable(CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_key_account_info", "string")), userInfo);
        realNameFragment.setArguments(args);
        // With no host fragment there is nowhere to place RealNameFragment, so the login view is
        // closed as successful instead.
        if (fragment != null) {
            FragmentUtils.showFragment(fragment.getFragmentManager(), realNameFragment, CommonUtils.getIdentifier("wy_base_fragment", "id"));
        } else {
            WyMiddle.removeLoginView(true, userInfo, "");
        }
    }
    /**
     * Api decides the next step from the server body. Both finishLogin and showAskBindAccount
     * close the login view as successful; only showRealName moves on to the real-name fragment.
     */
    public void handleApiLogin(final UserInfo userInfo, ResultLoginBody body) {
        Api.getInstance().handleLoginAction(userInfo, body, new Api.LoginActionCallBack() {
            @Override
            public void finishLogin() {
                OneKeyLoginHelper.this.finishLoginView(true, userInfo, "");
            }

            @Override
            public void showAskBindAccount(UserInfo userInfo, String token) {
                OneKeyLoginHelper.this.finishLoginView(true, userInfo, "");
            }

            @Override
            public void showRealName(UserInfo userInfo, String token) {
                showRealNameFragment(userInfo);
            }
        });
    }

    /**
     * Exchanges the one-key token for an account on the server. Success goes through registration
     * hooks and then handleLoginResult; every error path shows a toast, logs, and hides the SDK's
     * loading state.
     */
    protected void loginWithToken(String token) {
        // Only the login type, the token and vendor are filled in; the other request fields are
        // empty strings and the last one is null.
        ApiClient.getInstance().login(RequestBuilder.getInstance()
                        .loginRequest("","", "", "", CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_login_type_fast", "string")), "", "", "", token, vendor, null),
                CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_login_type_fast", "string")),
                new WyObserver<ResponseBody>("") {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        logError(CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                        // Hides the loading state of the SDK's own auth page, not the
                        // ProgressDialog held by this class.
                        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();

                    }


                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        try {
                            // getBody is inherited from WyObserver and is called only after
                            // super.onNext has received the response.
                            ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                            if (resultLoginBody != null) {
                                // getStatus() is dereferenced directly, so a null status throws
                                // and is handled by the catch below like any other exception.
                                if (resultLoginBody.getStatus().equals("ok")) {
                                    if (resultLoginBody.getUser() != null) {
                                        // The server marks a newly created account with created
                                        // "1". Only then do the fusion register report and the
                                        // host's register listener run, and both run before the
                                        // normal login handling.
                                        if ((resultLoginBody.getUser().getCreated() != null) && (resultLoginBody.getUser().getCreated().equals("1"))) {
                                            // A second flag, report "1", decides whether the
                                            // registration is also sent to FusionUtil under the
                                            // "oneclick" channel.
                                            if ((resultLoginBody.getUser().getReport() != null) && (resultLoginBody.getUser().getReport().equals("1"))) {
                                                FusionUtil.getInstance().fusionRegister("oneclick", resultLoginBody.getUser().getId());
                                            }
                                            if (WySDK.sRegisterAccountListener != null) {
                                                WyUserInfo registerUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                                WySDK.sRegisterAccountListener.onRegister(registerUserInfo);
                                            }
                                        }
                                        handleLoginResult(resultLoginBody);
                                         } else {
                                        logError(CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                    }
                                } else {
                                    logError(resultLoginBody.getErrmsg());
                                }
                            } else {
                                logError(CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                            }
                            // Reached after every non-throwing branch, both success and error, so
                            // the auth page's loading state is always cleared here.
                            OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                        } catch (Exception e) {
                            // Cleared again here because an exception skips the call above.
                            OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                            e.printStackTrace();
                            logError(CommonUtils.getStyleId(CommonUtils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                        }
                    }
                });
    }
    /**
     * The auth activity is closed and all SDK listeners removed before the host is told. After
     * this, no pending OneKeyLoginManager callback reaches this class until listeners are
     * registered again.
     */
    public void finishLoginView(boolean result, UserInfo userInfo, String loginFrom) {
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
        WyMiddle.removeLoginView(result, userInfo, loginFrom);
    }
    /**
     * Holder idiom: the JVM creates the instance on first access to this class, and class
     * initialization makes that creation thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final OneKeyLoginHelper instance = new OneKeyLoginHelper();
    }

    /**
     * Uses the application context and SdkConfig.shanYanAppId. Only an init result of 1022
     * triggers prefetchPhone, so the phone is never prefetched after a failed init.
     */
    public void initSdk() {
        OneKeyLoginManager.getInstance().init(CommonUtils.getContext(), SdkConfig.shanYanAppId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                if (code == 1022) {
                    LogUtils.log("闪验sdk 初始化成功");
                    OneKeyLoginHelper.this.prefetchPhone();
                } else {
                    LogUtils.log("闪验sdk 初始化失败,code:" + code + ",msg:" + result);
                }
            }

        });
    }

    /**
     * Can also be called directly. On success it raises phonePrefetched and notifies WyMiddle's
     * one-click listener with an empty string, if one is set; on failure it only logs.
     */
    public void prefetchPhone() {
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                if (code == 1022) {
                    phonePrefetched = true;
                    if (WyMiddle.mOneClickLoginCallBackListener != null) {
                        WyMiddle.mOneClickLoginCallBackListener.onSuccess("");
                    }
                    LogUtils.log("闪验sdk 预取号成功");

                } else {
                    phonePrefetched = false;
                    LogUtils.log("闪验sdk 预取号失败,code:" + code + ",msg:" + result);
                }
            }
        });
    }

}
