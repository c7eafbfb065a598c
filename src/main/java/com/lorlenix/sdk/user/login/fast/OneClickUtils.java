/*
 * Runs phone-number one-click login through one shared instance. setupAuth builds the auth helper
 * with a token listener and the auth page's layout and UI. startLogin then asks for a login token
 * and shows a spinner. The listener either reports failure or sends the token to the backend
 * through requestFastLogin. A good backend reply is saved as a local account and passed to the
 * shared login-action handler, which closes the login view or opens the real-name fragment. The
 * one-shot callbacks, loginSucceeded, the progress dialog and the host fragment are shared state
 * between these steps, and startLogin does nothing until setupAuth has created the helper.
 */
package com.lorlenix.sdk.user.login.fast;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.AccountDao;
import com.lorlenix.core.PasswordEncoder;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.BaseApi;
import com.lorlenix.core.FragmentSwitcher;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.RequestBuilder;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.user.login.LoginViewDialogFrame;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;

public class OneClickUtils {

    /**
     * Built once in setupAuth and reused by startLogin when it fetches the helper again, so both
     * bind the same listener.
     */
    private TokenResultListener tokenListener;

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile OneClickUtils instance;
    /**
     * Sent as the vendor argument of the fast-login request built in requestFastLogin.
     */
    private String vendor = "aliyun";
    private int fieldCapacity = 64;
    private int textLimit = 40;
    private int timeoutSeconds = 60;
    private int maxRetryCount = 100;
    private int retryInterval = 10;

    private int minPadding = 40;


    private int topMargin = 20;

    private int bottomMargin = 20;

    private int leftMargin = 20;

    private int rightMargin = 20;

    private int dialogOffset = 45;
    /**
     * Spinner shown while a token is requested; both token-listener branches dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Notified once by the token listener, and only while LoginViewDialogFrame.isShowing is true;
     * then set to null.
     */
    private CallBackListener<String> fallbackCallback;
    /**
     * Set by setupAuth and fired at most once, on the first token result, then nulled so later
     * results skip it.
     */
    private CallBackListener<String> callback;
    private PhoneNumberAuthHelper authHelper;

    /**
     * Set true by startLogin; set false on a token failure or on a success whose code is "600000".
     */
    private boolean loginInProgress = false;
    /**
     * Public flag: true after any token-success callback, false after any token failure.
     */
    public boolean loginSucceeded = false;
    /**
     * Armed by startLogin and disarmed after one toast, so a failure shows at most one message
     * segment per attempt.
     */
    private boolean showFailToast = false;
    /**
     * Host fragment from startLogin; openRealName uses its FragmentManager to swap in the
     * real-name screen.
     */
    private Fragment fragment;

    /**
     * Null check because setupAuth may not have created the helper yet.
     */
    private void quitLoginPage() {
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
    }

    /**
     * The auth page is closed before WyMiddle removes the login view, so the one-click page is not
     * left on top.
     */
    private void finishLoginView(boolean isSuccess, UserInfo userInfo, String error) {
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }

        WyMiddle.removeLoginView(isSuccess, userInfo, error);
    }

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static OneClickUtils getInstance() {
        if (instance == null) {

            synchronized (OneClickUtils.class) {
                if (instance == null) {
                    instance = new OneClickUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The password reaches here already encoded; handleLoginBody runs it through PasswordEncoder
     * first.
     */
    private void saveLoginInfo(String uid, String name, String password, String token, String type, String data) {
        // 插入或更新账号信息
        AccountDao.insertOrUpdateAccount(uid, name, password, token, type, data);
    }

    /**
     * Saves the server's user record with login type "6" and empty extra data, then continues to
     * completeLogin. getUser() must be non-null; onNext checks that before calling.
     */
    private void handleLoginBody(UserInfo userInfo, ResultLoginBody resultLoginBody) {
        String name = resultLoginBody.getUser().getName();
        String password = resultLoginBody.getUser().getPassword();
        saveLoginInfo(resultLoginBody.getUser().getId(), name, PasswordEncoder.encode(password), resultLoginBody.getUser().getToken(), "6", "");
        completeLogin(userInfo, resultLoginBody);
    }

    /**
     * Shows the message and writes it to the file log, so each backend or network failure is both
     * seen and recorded.
     */
    private void showErrorMessage(String msg) {
        ToastUtils.showError(msg);
        FileLogger.error(msg);
    }


    /**
     * Passes userInfo under the key named by the wy_key_account_info string resource into the
     * wy_base_fragment container. With no host fragment from startLogin, the real-name step is
     * skipped and the login view is closed as a success.
     */
    public void openRealName(UserInfo userInfo) {
        // 初始化真实姓名注册界面
        Fragment fragment = new RealNameFragment();
        Bundle data = new Bundle();
        data.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")), userInfo);
        fragment.setArguments(data);

        // 切换到真实姓名注册界面
        if (this.fragment != null) {
            FragmentSwitcher.replaceFragment(this.fragment.getFragmentManager(), fragment, AppUtils.getResourceId("wy_base_fragment", "id"));
        } else {
            WyMiddle.removeLoginView(true, userInfo, "");
        }
    }

    /**
     * Pre-fetch of the number page. A success is only logged and a failure is ignored. The token
     * listener calls this with 5000 when it sees code "600024".
     */
    public void accelerateLogin(int timeout) {

        if (authHelper != null) {
            authHelper.accelerateLoginPage(timeout, new PreLoginResultListener() {
                @Override
                public void onTokenSuccess(String accelerateSuccess) {
                    FileLogger.info("预取号成功: " + accelerateSuccess);
                }

                @Override
                public void onTokenFailed(String vendor, String accelerateFailed) {
                }
            });
        }
    }

    /**
     * Repeats the environment check with the same argument setupAuth uses; does nothing before
     * setupAuth.
     */
    public void checkEnvironment() {
        if (authHelper != null) {
            authHelper.checkEnvAvailable(2);
        }
    }

    /**
     * Only dismisses, keeping the reference, so it can run when no dialog is showing.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Stores main as the one-shot callback, builds the token listener, binds a helper to it and
     * checks the environment. It then clears earlier custom views and UI config before adding this
     * class's title layout and page style, so repeated calls replace the setup rather than add to
     * it.
     */
    public void setupAuth(final CallBackListener<String> main) {
        this.callback = main;

        // 创建 TokenResultListener 实例
        tokenListener = new TokenResultListener() {

            // The raw failure text is kept in SdkConfig.feedbackUrl. Unless the text contains the
            // cancel-login phrase, one-click is switched off through WyMiddle.isEnableOneClick.
            @Override
            public void onTokenFailed(String ret) {
                if (callback != null) {
                    callback.onFail("");
                    callback = null;
                }

                SdkConfig.feedbackUrl = ret;

                loginSucceeded = false;

                dismissProgress();

                if (fallbackCallback != null && LoginViewDialogFrame.isShowing) {
                    fallbackCallback.onFail("");
                    fallbackCallback = null;
                }

                // 登录失败
                if (!ret.contains("取消登录")) {
                    WyMiddle.isEnableOneClick = false;
                    // Splits the raw text on a quote followed by a comma. For example
                    // {"code":"1","msg":"busy"} becomes {"code":"1 and "msg":"busy"}. Only the
                    // piece containing msg is toasted, with the hide hint appended.
                    String[] fuse = ret.split("\",");
                    for (String e : fuse) {
                        if (e.contains("msg") && showFailToast) {
                            ToastUtils.showMessage(e + "，" + AppUtils.getStringById(AppUtils.getResourceId("wy_fast_login_fail_hide", "string")));
                            showFailToast = false;
                        }
                    }

                }
                // The in-progress flag is reset and the page closed for a cancel as well as for a
                // real failure.
                loginInProgress = false;

                // 关闭登录页
                quitLoginPage();
            }

            @Override
            public void onTokenSuccess(String ret) {
                if (callback != null) {
                    callback.onSuccess("");
                    callback = null;
                }
                loginSucceeded = true;
                dismissProgress();
                WyMiddle.isEnableOneClick = true;
                try {
                    // Only two codes lead anywhere. "600024" starts a pre-fetch and "600000" sends
                    // the token to the server. Other codes end with just the spinner dismissed,
                    // and parse errors are printed and ignored.
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    tokenRet.getCode();
                    if ("600024".equals(tokenRet.getCode())) {
                        accelerateLogin(5000);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        // Detaching the listener before the server request keeps later token
                        // events out of this listener while the backend login runs.
                        authHelper.setAuthListener(null);
                        loginInProgress = false;
                        requestFastLogin(tokenRet.getToken());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (fallbackCallback != null && LoginViewDialogFrame.isShowing) {
                    fallbackCallback.onSuccess("");
                    fallbackCallback = null;
                }
            }
        };


        // 创建 authHelper 实例
        authHelper = PhoneNumberAuthHelper.getInstance(AppUtils.getAppContext(), tokenListener);

        // 开启日志并设置 SDK 信息
        authHelper.getReporter().setLoggerEnable(true);
        authHelper.setAuthSDKInfo(SdkConfig.lastShownTime);
        authHelper.checkEnvAvailable(2);

        // 移除应用内自定义视图配置
        authHelper.removeAuthRegisterXmlConfig();
        // Both kinds of custom-view config are removed first, so calling setupAuth again does not
        // add the title layout twice.
        authHelper.removeAuthRegisterViewConfig();


        // 布局自定义视图
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(AppUtils.getResourceId("wy_include_title", "layout"), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The back arrow in the custom title bar closes the auth page.
                        findViewById(AppUtils.getResourceId("wy_back_iv", "id")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                authHelper.quitLoginPage();
                            }
                        });


                    }
                })

                .build());
        // 自定义UI配置
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne(AppUtils.getStringById(AppUtils.getResourceId("wy_user_agreement", "string")), SdkConfig.agreementHtml != null ? SdkConfig.agreementHtml : "")


                .setAppPrivacyColor(0xFF888888, 0xFFFF0000) // 隐私条款名称颜色和协议颜色

                .setNavHidden(true) // 隐藏导航栏
                .setCheckboxHidden(true) // 隐藏复选框
                .setLogoHidden(true) // 隐藏 LOGO
                .setSloganHidden(false) // 显示标语
                .setSwitchAccHidden(true) // 隐藏切换账号按钮

                .setNumberFieldOffsetX(0) // 号码栏 X 轴偏移量

                .setNumberLayoutGravity(Gravity.CENTER)
                .setNumberSize(24) // 号码栏字体大小

                .setNumFieldOffsetY(0) // 号码栏 Y 轴偏移量
                .setPrivacyOffsetY(130) // 隐私条款 Y 轴偏移量
                .setPrivacyBefore(AppUtils.getStringById(AppUtils.getResourceId("wy_fast_login_hit", "string"))) // 协议条款提示

                .setPageBackgroundPath("dialog_page_background")


                .setLogBtnOffsetY(60) // 登录按钮 Y 轴偏移量
                .setNavText(AppUtils.getStringById(AppUtils.getResourceId("wy_fast_login_btn_tv", "string")))
                .setNavTextSize(15)
                .setSloganOffsetY(33)
                .setSloganTextSize(12)
                .setLogBtnMarginLeftAndRight(0) // 登录按钮左右边界偏移量
                .setLogBtnWidth(250)
                .setLogBtnLayoutGravity(Gravity.CENTER)
                .setLogBtnHeight(50)
                .setLogBtnBackgroundPath("wy_yj_login_btn_bg")
                .setDialogWidth(350) // 弹窗宽度
                .setDialogHeight(240)
                .setDialogBottom(false) // 弹窗不显示在底部
                .setAuthPageActIn("in_activity", "out_activity") // 设置授权页进入动画
                .setAuthPageActOut("in_activity", "out_activity") // 设置授权页退出动画
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setProtocolGravity(Gravity.CENTER_VERTICAL) // 协议栏垂直居中

                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR) // 设置屏幕方向
                .create());
    }

    /**
     * Hands post-login routing to Api. Both finishLogin and showAskBindAccount close the login
     * view as a success with the same user, showRealName opens the real-name screen, and the msg
     * arguments are not used.
     */
    public void completeLogin(UserInfo userInfo, ResultLoginBody resultLoginBody) {

        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, new Api.LoginActionCallBack() {
            @Override
            public void finishLogin() {
                finishLoginView(true, userInfo, "");
            }

            @Override
            public void showAskBindAccount(UserInfo userInfo, String msg) {
                finishLoginView(true, userInfo, "");
            }

            @Override
            public void showRealName(UserInfo userInfo, String msg) {
                openRealName(userInfo);
            }
        });

    }

    // 手机号验证登录
    protected void requestFastLogin(String token) {
        // Only the fast login type, the token and the vendor are filled in; the other credential
        // fields are empty strings.
        BaseApi.getInstance().login(RequestBuilder.getInstance().login("", "", "", "", AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_fast", "string")), "", "", "", token, vendor, null), AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_fast", "string")), new WyObserver<ResponseBody>("") {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The throwable's text is appended to the network-error message, then the auth
                // page is closed.
                String errorMsg = AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e;
                showErrorMessage(errorMsg);
                quitLoginPage();
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // The parsed body is read back from the observer; a null body, a null user and
                    // any exception each end with a login-fail message.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        // Any status other than "ok" stops here after showing the server error
                        // message and closing the one-click page, so the login dialog under it
                        // offers the other ways; a null status throws and is reported by the
                        // catch below.
                        if (!resultLoginBody.getStatus().equals("ok")) {
                            // 登录失败
                            showErrorMessage(resultLoginBody.getErrmsg());
                            quitLoginPage();
                            return;
                        }

                        if (resultLoginBody.getUser() != null) {
                            // 注册事件上报
                            if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
                                // 融合中心注册上报
                                if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                                    FusionUtil.getInstance().fusionRegister("oneclick", resultLoginBody.getUser().getId());
                                }

                                // 注册账号回调
                                if (WySDK.sRegisterAccountListener != null) {
                                    WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                    WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
                                }
                            }

                            // 正常进入
                            UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(), AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_fast", "string")), "", System.currentTimeMillis());
                            handleLoginBody(userInfo, resultLoginBody);

                        } else {
                            // 登录失败
                            showErrorMessage(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + "resultLoginBody.getUser() is null");
                        }
                    } else {
                        // 登录失败
                        showErrorMessage(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + "resultLoginBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorMessage(AppUtils.getStringById(AppUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                }
            }
        });
    }


    /**
     * Records the host fragment and marks a login in progress even when the helper is missing.
     * With a helper, it fetches it again bound to the same listener, asks for a token with a 5000
     * timeout and shows the loading spinner on the activity.
     */
    public void startLogin(Activity activity, Fragment fragment) {
        this.fragment = fragment;
        loginInProgress = true;

        if (authHelper != null) {
            showFailToast = true;
            authHelper = PhoneNumberAuthHelper.getInstance(AppUtils.getAppContext(), tokenListener);
            authHelper.getLoginToken(AppUtils.getAppContext(), 5000);
            showProgressDialog(activity, AppUtils.getStringById(AppUtils.getResourceId("wy_fast_login_loading_hide", "string")));
        }
    }

    /**
     * A new cancelable spinner replaces the stored one each time. Cancelling it only hides the
     * dialog; the token request itself is not cancelled here.
     */
    public void showProgressDialog(Context context, String message) {
        if (progressDialog != null) {
            progressDialog = null;
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();


    }
}
