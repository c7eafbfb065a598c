/*
 * Shows a freshly created visitor account and password, or runs one of several silent login modes,
 * inside the SDK's login container. After the activity is created, bundle arguments decide which
 * LoginContract call starts the login, and the presenter reports back through the
 * VisitorRegisterView methods. On a visitor login result the screen is captured to an image.
 * Before Android Q it first asks for storage permission. A three-second countdown then hands the
 * result back to the presenter. While resumed, the back key's release is consumed, and follow-up
 * steps replace this fragment with other screens.
 */
package com.lorlenix.sdk.user.login.visitor;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.FileStorage;
import com.lorlenix.core.FragmentSwitcher;
import com.lorlenix.core.ImageLoader;
import com.lorlenix.core.LoginContract;
import com.lorlenix.core.UserListPresenter;
import com.lorlenix.core.VisitorRegisterView;
import com.lorlenix.core.ThemeColorHelper;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.UserStore;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountFragment;

public class VisitorRegisterFragment extends BaseFragment implements VisitorRegisterView {
    private LinearLayout llRoot;
    private TextView tvAccount;
    private TextView tvPwd;
    private TextView tvTips;
    private TextView tvCountDown;
    private ProgressBar pbCountDown;
    /**
     * Kept together with loginSuccessUserInfo so the countdown can resume after the permission
     * dialog returns.
     */
    private ResultLoginBody resultLoginBody;
    private UserInfo loginSuccessUserInfo;
    /**
     * Set from the login reply in onVisitorLogin.
     */
    private String uid;
    private String token;
    private String wxCode;
    private String boxUid;
    private String boxToken;

    private UserInfo accountInfo;
    private String visitorLoginAgainUid;
    private String visitorLoginAgainAccount;
    private String visitorLoginAgainPwd;
    private String visitorLoginAgainLoginType;

    /**
     * Set by setPresenter; the login calls in onActivityCreated go through checkPresenter first.
     */
    private LoginContract mPresenter;

    public static VisitorRegisterFragment newInstance() {
        return new VisitorRegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("wy_dialog_visitor_register", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    /**
     * When no presenter is set, logs and toasts a parameter-error message naming this class and
     * goes back via onLoginFailed, returning false so the caller skips the login call.
     */
    private boolean checkPresenter() {
        if (mPresenter == null) {
            String message = AppUtils.getStringById(AppUtils.getResourceId("wy_parameter_error", "string")) + ",msg :" + this.getClass().getSimpleName() + " mPresenter is null";
            FileLogger.error(message);
            ToastUtils.show(message);
            onLoginFailed();
            return false;
        }
        return true;
    }

    private void initViews(View view) {
        llRoot = view.findViewById(AppUtils.getResourceId("wy_root_ll", "id"));
        tvAccount = view.findViewById(AppUtils.getResourceId("xx_account_tv", "id"));
        tvPwd = view.findViewById(AppUtils.getResourceId("wy_pwd_tv", "id"));
        tvTips = view.findViewById(AppUtils.getResourceId("wy_tips_tv", "id"));
        tvCountDown =view.findViewById(AppUtils.getResourceId("wy_count_down_tv", "id"));
        pbCountDown = view.findViewById(AppUtils.getResourceId("wy_count_down_pb", "id"));
        // Applies the theme background to the root, which is also the area saveScreenshot later
        // captures.
        ThemeColorHelper.applyBackground(llRoot);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // backIv comes from BaseFragment; hiding it leaves no back button on this screen.
        if (backIv != null) {
            backIv.setVisibility(View.GONE);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            wxCode = bundle.getString("wx_login_code");
            boxUid = bundle.getString("box_login_uid");
            boxToken = bundle.getString("box_login_token");

            // The account info key is read from a string resource, the same key that showRealName
            // and the other navigation methods write.
            accountInfo = bundle.getParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")));
            visitorLoginAgainUid = bundle.getString("visitor_login_again_uid");
            visitorLoginAgainAccount = bundle.getString("visitor_login_again_account");
            visitorLoginAgainPwd = bundle.getString("visitor_login_again_pwd");
            visitorLoginAgainLoginType = bundle.getString("visitor_login_again_type");

            // Precedence: a WeChat code wins, then a box uid with token (both non-empty), then a
            // stored account whose login type equals the visitor type; otherwise a new visitor
            // account is requested. The first three paths hide the root layout, so only the
            // new-visitor path shows the account and password.
            if (!TextUtils.isEmpty(wxCode)) {
                if (checkPresenter()) {
                    llRoot.setVisibility(View.GONE);
                    mPresenter.loginByWeixin(wxCode);
                }
            } else if (!TextUtils.isEmpty(boxUid) && !TextUtils.isEmpty(boxToken)) {
                if (checkPresenter()) {
                    llRoot.setVisibility(View.GONE);
                    mPresenter.loginByBox(boxUid, boxToken);
                }
            } else if (accountInfo != null && accountInfo.getLoginType().equals(AppUtils.getStringById(AppUtils.getResourceId("wy_login_type_visitor", "string")))) {
                if (checkPresenter()) {
                    llRoot.setVisibility(View.GONE);
                    mPresenter.loginByAccount(accountInfo);
                }
            } else {
                if (checkPresenter()) {
                    mPresenter.requestVisitorLogin();
                }
            }
        } else {
            // Without arguments, a new visitor login is requested.
            if (checkPresenter()) {
                mPresenter.requestVisitorLogin();
            }
        }
    }

    @Override
    public void setAccount(String visitorAccount) {
        ThemeColorHelper.applyTextColor(tvAccount);
        tvAccount.setText(visitorAccount);
    }

    @Override
    public void setPassword(String visitorPwd) {
        ThemeColorHelper.applyTextColor(tvPwd);
        tvPwd.setText(visitorPwd);
    }

    @Override
    public void setPresenter(LoginContract presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onLoginFailed() {
        // Failure only navigates back; messages are shown separately through showMsg.
        goBack();
    }


    @Override
    public void showMsg(final String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onLoginFinished(boolean loginSuccess, UserInfo userInfo, String message) {
        WyMiddle.removeLoginView(loginSuccess, userInfo, message);
    }

    @Override
    public void onVisitorLogin(UserInfo userInfo, ResultLoginBody resultLoginBody) {
        // Stored in fields because the permission path returns early and finishes in
        // onRequestPermissionsResult.
        this.resultLoginBody = resultLoginBody;
        this.loginSuccessUserInfo = userInfo;
        this.uid = resultLoginBody.getUser().getId();
        this.token = resultLoginBody.getUser().getToken();

        // Storage permission is checked only before Android Q, where saveScreenshot writes a file
        // rather than saving to the gallery.
        if (!FileStorage.isAndroidQOrLater()) {

            final Activity activity = getActivity();

            // With no activity the flow stops here: neither the screenshot nor the countdown runs,
            // so the presenter does not receive the result.
            if (activity == null) {
                return;
            }

            // Request code 1 must match the check in onRequestPermissionsResult, which also
            // removes the permission dialog opened here.
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                WyMiddle.initPermissionDialog(activity, "2");
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permissions, 1);
                return;
            }
        }
        // The capture happens before the countdown so the saved image shows the account and
        // password.
        saveScreenshot();
        startCountDown(this.loginSuccessUserInfo, resultLoginBody);
    }

    @Override
    public void showRealName(UserInfo userInfo) {
        // Each navigation method wraps userInfo under the resource-named account key and replaces
        // the wy_base_fragment container with the new screen.
        Fragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")), userInfo);
        fragment.setArguments(bundle);
        FragmentSwitcher.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("wy_base_fragment", "id"));
    }

    @Override
    public void showAskBindAccount(UserInfo userInfo) {
        Fragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")), userInfo);
        fragment.setArguments(bundle);
        FragmentSwitcher.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("wy_base_fragment", "id"));
    }

    @Override
    public void showRelogin(UserInfo userInfo) {
        SwitchLoginAccountFragment fragment = SwitchLoginAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")), userInfo);
        fragment.setArguments(bundle);
        // The UserListPresenter is built with the fragment and a new UserStore; no reference to it
        // is kept here.
        UserStore model = new UserStore();
        new UserListPresenter(fragment, model);
        FragmentSwitcher.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("wy_base_fragment", "id"));
    }

    /**
     * 保存截屏
     */
    private void saveScreenshot() {
        // Tips are hidden before the capture so they stay out of the image, and are shown with the
        // saved message only when saving succeeds.
        tvTips.setVisibility(View.GONE);

        // The drawing cache is enabled just long enough to build a bitmap of the root, then turned
        // off.
        llRoot.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(llRoot.getDrawingCache());
        llRoot.setDrawingCacheEnabled(false);
        boolean saveSuccess;
        // Android Q and later save into the gallery; older versions write a file, which is why
        // onVisitorLogin asks for storage permission there.
        if (FileStorage.isAndroidQOrLater()) {
            saveSuccess = ImageLoader.saveToGallery(bitmap);
        } else {
            saveSuccess = ImageLoader.saveToFile(bitmap);
        }
        if (saveSuccess) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(AppUtils.getStringById(AppUtils.getResourceId("wy_account_info_saved", "string")));
        }
    }

    public void startCountDown(final UserInfo loginSuccessUserInfo, final ResultLoginBody resultLoginBody) {
        pbCountDown.setVisibility(View.VISIBLE);
        // Runs 3000 ms in total with 1000 ms ticks; onTick gets the remaining milliseconds, so
        // integer division shows whole seconds, e.g. 2999 ms shows 2.
        CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long l) {
                tvCountDown.setText(AppUtils.getAppContext().getString(AppUtils.getResourceId("wy_entering_game", "string"), l / 1000 + ""));
            }

            @Override
            public void onFinish() {
                // When time runs out, the stored user and reply go back to the presenter to
                // continue login.
                mPresenter.handleLoginResult(loginSuccessUserInfo, resultLoginBody);
            }
        };

        countDownTimer.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        WyMiddle.removePermissionDialog();

        // The screenshot is retried only when request 1 returns a granted first result; on denial
        // the tip shows a failure string. Either way the countdown starts, so login continues
        // without the image.
        if (permissions.length > 0 && requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveScreenshot();
                } else {
                    tvTips.setText(AppUtils.getResourceId("wy_authorization_permissions_fail", "string"));
                }
            }
        }
        startCountDown(this.loginSuccessUserInfo, this.resultLoginBody);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so its key listener receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Action 1 is KeyEvent.ACTION_UP; returning true for a back release consumes it,
                // while other keys and the back press itself return false.
                if (1 == event.getAction()) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
