/*
 * Hosts the login flow in one dialog fragment that swaps page fragments into a single container.
 * show stores the open type and back flag and shows the shared instance; onCreate passes the open
 * type to handleOpenType, which creates an AutoLoginPresenter and maps the numeric type to one
 * presenter call. The presenter answers through the AutoLoginView methods, each pairing a new page
 * fragment with its own model and presenter before swapping it in. Failures are reported by toast
 * and by WyMiddle.removeLoginView, which also receives the result of onLoginFinished.
 */
package com.lorlenix.sdk.user.login;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.AutoLoginPresenter;
import com.lorlenix.core.AutoLoginView;
import com.lorlenix.sdk.user.login.phone.bind.BindPhoneModel;
import com.lorlenix.sdk.user.login.phone.bind.BindPhoneDefaultPresenter;
import com.lorlenix.sdk.user.login.wyaccount.changepwd.ChangePwdModel;
import com.lorlenix.core.ChangePwdPresenter;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.FirstLoginModel;
import com.lorlenix.core.FirstLoginPresenter;
import com.lorlenix.core.LifecycleListener;
import com.lorlenix.core.LocalUserRepository;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.UserListPresenter;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.UserStore;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseDialogFragment;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.phone.bind.BindPhoneFragment;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.lorlenix.sdk.user.login.wyaccount.changepwd.ChangePwdFragment;

public class LoginViewDialogFrame extends BaseDialogFragment implements AutoLoginView {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads, and onRemove clears it so the next call builds a fresh
     * dialog.
     */
    private static volatile LoginViewDialogFrame sInstance;
    private LifecycleListener presenter;
    public static boolean isShowing;
    private Activity activity;
    /**
     * The no-argument Handler binds to the Looper of the thread constructing this fragment, so
     * posted runnables run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Static, so it is shared by every instance; each call to show overwrites it.
     */
    public static boolean sAllowBack = true;
    /**
     * Posted by showAutoLogin; it reads presenter when it runs, so checkPresenter must pass before
     * it is posted.
     */
    private Runnable presenterRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.dismiss();
        }
    };
    private boolean hasLoggedIn = false;
    private boolean isLoginInProgress = false;
    private boolean isDismissed = false;
    /**
     * Set by show(Activity, String, boolean) first, so onCreate can read it; left empty it reports a
     * parameter error and no presenter is created.
     */
    private String openType = "";

    public static LoginViewDialogFrame getInstance(){
        if(sInstance == null){
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (LoginViewDialogFrame.class){
                if(sInstance == null){
                    sInstance = new LoginViewDialogFrame();
                }
            }
        }
        return sInstance;
    }

    /**
     * On a missing presenter it both toasts and reports failure through onLoginFinished before
     * returning false.
     */
    private boolean checkPresenter() {
        if (presenter == null) {
            String errMsg = AppUtils.getStringById(AppUtils.getResourceId("wy_parameter_error", "string")) + ",msg :" + this.getClass().getSimpleName() + " mPresenter is null";
            ToastUtils.show(errMsg);
            onLoginFinished(false, null, errMsg);
            return false;
        } else {
            return true;
        }
    }

    private void handleOpenType(String openType) {
        LocalUserRepository repository = new LocalUserRepository();
        // the presenter registers itself through setPresenter
        new AutoLoginPresenter(this, repository);
        if (checkPresenter()) {
            if(!TextUtils.isEmpty(openType)) {
                // parseInt throws NumberFormatException for a non-numeric value; nothing catches
                // it here, so it leaves onCreate.
                int type = Integer.parseInt(openType);

                // Types 0 to 5 map to start, reset, prepare, retry, release and cancel; for
                // example "3" calls retry, while 6 or -1 ends with a parameter error.
                if(type == 0){
                    presenter.start();
                }else if(type == 1) {
                    presenter.reset();
                }else if(type == 2) {
                    presenter.prepare();
                }else if(type == 3) {
                    presenter.retry();
                }else if(type == 4) {
                    presenter.release();
                }else if(type == 5) {
                    presenter.cancel();
                }else{
                    ToastUtils.showError(AppUtils.getStringById(AppUtils.getResourceId("wy_login_parameter_error", "string")) + ",msg:" + "openType is not defined");
                    WyMiddle.removeLoginView(false, null, AppUtils.getStringById(AppUtils.getResourceId("wy_login_parameter_error", "string")) + ",msg:" + "openType is not defined");
                }
            }else {
                ToastUtils.showError(AppUtils.getStringById(AppUtils.getResourceId("wy_login_parameter_error", "string")) + ",msg:" + "openType is null");
                WyMiddle.removeLoginView(false, null, AppUtils.getStringById(AppUtils.getResourceId("wy_login_parameter_error", "string")) + ",msg:" + "openType is null");
            }
        } else {
            ToastUtils.showError(AppUtils.getStringById(AppUtils.getResourceId("wy_login_parameter_error", "string")) + ",msg:" + "mPresenter is null");
            WyMiddle.removeLoginView(false, null, AppUtils.getStringById(AppUtils.getResourceId("wy_login_parameter_error", "string")) + ",msg:" + "mPresenter is null");
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever page is in the wy_base_fragment container, so one page shows at
        // a time; commit runs asynchronously and throws if the state has already been saved.
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(AppUtils.getResourceId("wy_base_fragment", "id"), fragment);
        transaction.commit();
    }

    @Override
    public void showLoginPage() {
        // Each page gets a fresh fragment, model and presenter on every call; nothing from an
        // earlier page is reused.
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        FirstLoginModel model = new FirstLoginModel();
        new FirstLoginPresenter(fragment, model);
        showFragment(fragment);
    }

    @Override
    public void onPrepare() {
        ChangePwdFragment fragment = ChangePwdFragment.newInstance();
        ChangePwdModel model = new ChangePwdModel();
        new ChangePwdPresenter(fragment, model);
        showFragment(fragment);
    }

    @Override
    public void setPresenter(LifecycleListener presenter) {
        this.presenter = presenter;
    }

    /**
     * openType also becomes the fragment tag; with a null activity nothing is shown and, unlike
     * the onCreate failures, removeLoginView is not called.
     */
    public void show(Activity activity, String openType, boolean mAllowBack) {
        this.openType = openType;
        sAllowBack = mAllowBack;
        if (activity != null) {
            this.activity = activity;
            // This shows sInstance rather than this object, so it relies on the caller having
            // obtained it through getInstance; setCancelable(false) then keeps back presses and
            // outside taps from dismissing it.
            sInstance.show(activity.getFragmentManager(), openType);
            sInstance.setCancelable(false);
        } else {
            String msg = AppUtils.getStringById(AppUtils.getResourceId("wy_login_parameter_error", "string")) + ",msg:" + "activity is null";
            ToastUtils.showError(msg);
            FileLogger.errorLong("登录参数异常：activity is null.");
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onLoginFinished(boolean isSuccess, UserInfo info, String msg) {
        WyMiddle.removeLoginView(isSuccess, info, msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, for the frameless transparent
        // theme to apply.
        setStyle(STYLE_NO_FRAME, AppUtils.getResourceId("wy_transparent_theme", "style"));
        // An empty value means show was not called first or was given an empty type; no presenter
        // is created and the login closes with a failure.
        if(!TextUtils.isEmpty(openType)) {
            handleOpenType(openType);
        }else {
            String msg = AppUtils.getStringById(AppUtils.getResourceId("wy_login_parameter_error", "string")) + ",msg:" + "openType is null";

            ToastUtils.showError(msg);
            FileLogger.errorLong("登录参数异常：openType is null.");
            WyMiddle.removeLoginView(false, null, msg);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("wy_dialog_login", "layout"), container, false);
        // The translucent background applies only when shown as a dialog, the window exists and
        // SdkConfig.payReady is set; otherwise the theme's background stays.
        if(getShowsDialog() && getDialog() != null && getDialog().getWindow() != null && SdkConfig.payReady){
            getDialog().getWindow().setBackgroundDrawableResource(AppUtils.getResourceId("wy_translucence", "color"));
        }
        return view;
    }

    /**
     * Dismisses and clears the shared instance, which need not be this object, so the next
     * getInstance creates a new dialog.
     */
    public void onRemove() {
        if(sInstance != null){
            sInstance.dismiss();
            sInstance = null;
        }
    }

    @Override
    public void showAccountLogin(UserInfo info) {
        SwitchLoginAccountFragment fragment = SwitchLoginAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        // The account travels under a key read from the wy_key_account_info string resource; the
        // receiving page must read it with the same key.
        bundle.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")), info);
        fragment.setArguments(bundle);

        UserStore userStore = new UserStore();
        new UserListPresenter(fragment, userStore);

        showFragment(fragment);
    }

    @Override
    public void showAutoLogin() {
        if (checkPresenter()) {
            // Even with zero delay, presenter.dismiss runs on a later pass of the handler's
            // looper, after the current call returns.
            handler.postDelayed(presenterRunnable, 0);
        }
    }

    @Override
    public void onRetry() {
        BindPhoneFragment fragment = BindPhoneFragment.newInstance();
        // The bind-phone page gets a new UserInfo built from SdkConfig key values, empty strings
        // and the current time in milliseconds, with the result action "none" passed alongside.
        UserInfo userInfo = new UserInfo(SdkConfig.pwdStorageKey, SdkConfig.tokenKey, "", SdkConfig.userIdKey, "", "", System.currentTimeMillis());
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")), userInfo);
        bundle.putString(AppUtils.getStringById(AppUtils.getResourceId("wy_login_result_action", "string")), "none");
        fragment.setArguments(bundle);
        BindPhoneModel model = new BindPhoneModel();
        new BindPhoneDefaultPresenter(fragment, model);
        showFragment(fragment);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showBindAccount(UserInfo info) {
        // Unlike the other pages, this one and the real-name page get no presenter or model here,
        // only the account in their arguments.
        Fragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")), info);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    @Override
    public void showRealName(UserInfo info) {
        Fragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")), info);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }
}
