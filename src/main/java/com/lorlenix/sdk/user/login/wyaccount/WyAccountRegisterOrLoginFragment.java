/*
 * Runs a single screen that toggles between the login and register forms for a wy account.
 * isLoginView, taken from the arguments or from a result of the forgot-password fragment, picks
 * the layout in onActivityCreated. willRegister remembers that register was opened from login, so
 * goBack can return there. Submitting goes through the AccountFormContract presenter: checkInput
 * runs first, then onInputValid hides this fragment and posts performLogin with the current mode,
 * while showRealName, showBindAccount, onLoginFinished, showMsg and hideLoading route to the next
 * screen or restore this one. Side links replace this fragment in wy_base_fragment with agreement,
 * recovery or other screens.
 */
package com.lorlenix.sdk.user.login.wyaccount;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.core.AccountFormView;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.AccountModel;
import com.lorlenix.core.ForgetPasswordPresenter;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.ThemeColorHelper;
import com.lorlenix.core.FragmentSwitcher;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.AccountFormContract;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.phone.recover.RecoverPwdFragment;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.sdk.utils.MarqueTextView;

public class WyAccountRegisterOrLoginFragment extends BaseFragment implements AccountFormView, View.OnClickListener {
    /**
     * Set only through setPresenter; click paths check it with checkPresenter because it may still
     * be null.
     */
    private AccountFormContract presenter;

    private EditText accountEdit;
    private EditText passwordEdit;
    /**
     * Starts false. The toggle reveals the password while this is false and masks it while true,
     * flipping after each tap.
     */
    private boolean isPasswordHidden;
    private TextView userPrivacyView;
    private TextView userAgreementView;
    private TextView registerHintView;
    private TextView registerAccountView;
    private TextView noAccountView;
    private TextView forgetPwdView;
    private Button submitButton;
    private TextView titleView;
    private ImageView passwordToggle;
    private LinearLayout rootLayout;
    /**
     * True for the login form and false for register; it is passed to performLogin as the mode.
     */
    private boolean isLoginView = false;
    /**
     * Set only by switchToRegister; it lets goBack return from register to login instead of
     * leaving.
     */
    private boolean willRegister = false;
    /**
     * Account from the arguments, prefilled only in login mode.
     */
    private String savedAccount;

    /**
     * When no presenter is set, logs and toasts the wy_parameter_error text plus the class name,
     * and returns false so callers skip the action.
     */
    private boolean checkPresenter() {
        if (presenter == null) {
            String text = AppUtils.getStringById(AppUtils.getResourceId("wy_parameter_error", "string")) + ",msg :" + getClass().getSimpleName() + " mPresenter is null";
            FileLogger.error(text);
            ToastUtils.showToast(text);
            return false;
        }
        return true;
    }

    private void initViews(View view) {
        titleView = view.findViewById(AppUtils.getResourceId("wy_title_tv", "id"));
        userAgreementView = view.findViewById(AppUtils.getResourceId("wy_register_hint_user_agreement_tv", "id"));
        userPrivacyView = view.findViewById(AppUtils.getResourceId("wy_register_hint_user_privacy_tv", "id"));
        registerAccountView = view.findViewById(AppUtils.getResourceId("wy_register_account_tv", "id"));
        registerHintView = view.findViewById(AppUtils.getResourceId("wy_register_hint_tv", "id"));
        noAccountView = view.findViewById(AppUtils.getResourceId("wy_no_account_tv", "id"));
        forgetPwdView = view.findViewById(AppUtils.getResourceId("wy_forget_pwd_tv", "id"));
        submitButton = view.findViewById(AppUtils.getResourceId("wy_register_or_login_btn", "id"));
        accountEdit = view.findViewById(AppUtils.getResourceId("wy_account_et", "id"));
        passwordEdit = view.findViewById(AppUtils.getResourceId("wy_pwd_et", "id"));
        MarqueTextView.hideKeyboardOnFocusLost(passwordEdit);
        passwordToggle = view.findViewById(AppUtils.getResourceId("wy_iv_psd_un_look", "id"));
        rootLayout = view.findViewById(AppUtils.getResourceId("wy_fragment_wk_account_register_or_login_ly", "id"));
        userAgreementView.setOnClickListener(this);
        userPrivacyView.setOnClickListener(this);
        registerAccountView.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        view.findViewById(AppUtils.getResourceId("wy_contact_customer_tv", "id")).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        ThemeColorHelper.applyBackground(rootLayout);
        ThemeColorHelper.applyTint(submitButton);
        ThemeColorHelper.applyTint(userAgreementView);
        ThemeColorHelper.applyTint(userPrivacyView);
        ThemeColorHelper.applyTint(registerAccountView);
        ThemeColorHelper.applyTint(forgetPwdView);
        ThemeColorHelper.applyTextColor(registerHintView);
        ThemeColorHelper.applyTextColor(noAccountView);
    }

    public static WyAccountRegisterOrLoginFragment newInstance() {
        WyAccountRegisterOrLoginFragment registerOrLoginFragment = new WyAccountRegisterOrLoginFragment();
        return registerOrLoginFragment;
    }

    /**
     * Reached from the login form's register link; willRegister lets the next goBack return to
     * login.
     */
    private void switchToRegister() {
        this.isLoginView = false;
        this.willRegister = true;
        showRegisterLayout();
    }

    /**
     * Starts validation in the presenter; onClick has already run checkPresenter.
     */
    private void submit() {
        presenter.checkInput();
    }

    private void openContactService() {
        // Opens ForgetPwdFragment with this fragment as target and request code 1, which
        // onActivityResult matches to read back the mode to show.
        ForgetPwdFragment fragment = ForgetPwdFragment.newInstance();
        fragment.setTargetFragment(this, 1);
        FragmentSwitcher.replaceFragment(getFragmentManager(), (Fragment) fragment, AppUtils.getResourceId("wy_base_fragment", "id"));

    }

    private void openRecoverPwd() {
        RecoverPwdFragment fragment = RecoverPwdFragment.newInstance();
        AccountModel model = new AccountModel();
        // The recovery fragment is paired with a new ForgetPasswordPresenter and AccountModel
        // before it replaces this one.
        new ForgetPasswordPresenter(fragment, model);
        FragmentSwitcher.replaceFragment(getFragmentManager(), (Fragment) fragment, AppUtils.getResourceId("wy_base_fragment", "id"));
    }

    /**
     * Clears both fields, so any prefill must be written after this call. While SdkConfig.loggedIn
     * is set, the no-account hint and register link stay hidden, matching the onClick check that
     * ignores register taps.
     */
    private void showLoginLayout() {
        this.isLoginView = true;
        accountEdit.setText("");
        passwordEdit.setText("");
        if (SdkConfig.loggedIn) {
            noAccountView.setVisibility(View.GONE);
            registerAccountView.setVisibility(View.GONE);
        } else {
            noAccountView.setVisibility(View.VISIBLE);
            registerAccountView.setVisibility(View.VISIBLE);
        }
        forgetPwdView.setVisibility(View.VISIBLE);
        registerHintView.setVisibility(View.GONE);
        userPrivacyView.setVisibility(View.GONE);
        userAgreementView.setVisibility(View.GONE);
        // setText receives a resource id here, so the button shows the wy_login string.
        submitButton.setText(AppUtils.getResourceId("wy_login", "string"));
    }

    /**
     * Leaves isLoginView unchanged; callers set it before calling this.
     */
    private void showRegisterLayout() {
        accountEdit.setText("");
        passwordEdit.setText("");
        noAccountView.setVisibility(View.GONE);
        registerAccountView.setVisibility(View.GONE);
        forgetPwdView.setVisibility(View.GONE);
        registerHintView.setVisibility(View.VISIBLE);
        userAgreementView.setVisibility(View.VISIBLE);
        userPrivacyView.setVisibility(View.VISIBLE);
        submitButton.setText(AppUtils.getResourceId("wy_register", "string"));
    }


    /**
     * Only isUserPrivacy is passed, so UserAgreementFragment sees isShowDialog as false and uses
     * its non-dialog sources, including the read-to-bottom gate for the agreement.
     */
    private void openUserAgreement(boolean isUserPrivacy) {
        Fragment fragment = UserAgreementFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUserPrivacy", isUserPrivacy);
        fragment.setArguments(bundle);
        FragmentSwitcher.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("wy_base_fragment", "id"));
    }

    @Override
    public void goBack() {
        // Trace: the screen opens in login mode and the user taps register (isLoginView false,
        // willRegister true). Back shows login again and sets isLoginView true; a second back
        // clears it and leaves through super.goBack.
        if (isLoginView) {
            isLoginView = false;
        } else if (willRegister) {
            willRegister = false;
            showLoginLayout();
            return;
        }
        super.goBack();
    }

    @Override
    public void onKeyboardHidden() {

    }

    @Override
    public void setPresenter(AccountFormContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRealName(UserInfo accountBean) {
        // The UserInfo travels as a Parcelable under the key held in the wy_key_account_info
        // string; showBindAccount uses the same key.
        Fragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")), accountBean);
        fragment.setArguments(bundle);
        FragmentSwitcher.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("wy_base_fragment", "id"));
    }

    @Override
    public void showBindAccount(UserInfo accountBean) {
        Fragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")), accountBean);
        fragment.setArguments(bundle);
        FragmentSwitcher.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("wy_base_fragment", "id"));
    }

    @Override
    public void onLoginFinished(boolean isAdult, UserInfo accountInfo, String loginType) {
        WyMiddle.removeLoginView(isAdult, accountInfo, loginType);
    }

    @Override
    public void hideLoading() {
        // Loading is shown by hiding this fragment in onInputValid, so ending it means showing the
        // fragment again.
        showFragment();
    }

    @Override
    public void onInputValid() {
        if (checkPresenter()) {
            // The form stays hidden while the request runs; hideLoading shows it again.
            hideFragment();
            // performLogin runs from loginRunnable, posted with zero delay through the inherited
            // handler, and reads isLoginView at that moment.
            handler.postDelayed(this.loginRunnable, 0L);
        }
    }

    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.performLogin(isLoginView);
        }
    };

    @Override
    public String getAccount() {
        // Trimmed, so leading or trailing spaces never reach the presenter; getPassword trims the
        // same way.
        return accountEdit.getText().toString().trim();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isLoginView comes from the onCreate arguments or from onActivityResult. savedAccount is
        // written after showLoginLayout because that method clears the field.
        if (isLoginView) {
            showLoginLayout();
            if (!TextUtils.isEmpty(savedAccount)) {
                accountEdit.setText(savedAccount);
            }
        } else {
            showRegisterLayout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK, and 1 is the request code set in openContactService; any other
        // code, or a missing intent, leaves the mode unchanged.
        if (-1 == resultCode && 1 == requestCode && intent != null) {
            isLoginView = intent.getBooleanExtra(
                    AppUtils.getStringById(AppUtils.getResourceId("wy_key_is_login_view", "string")), false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppUtils.getResourceId("wy_register_hint_user_agreement_tv", "id")) {
            openUserAgreement(false);
        } else if (view.getId() == AppUtils.getResourceId("wy_register_hint_user_privacy_tv", "id")) {
            openUserAgreement(true);
        } else if (view.getId() == AppUtils.getResourceId("wy_register_account_tv","id")) {
            // Ignored while SdkConfig.loggedIn is set, matching the hidden link in
            // showLoginLayout.
            if(!SdkConfig.loggedIn) switchToRegister();
        } else if (view.getId() == AppUtils.getResourceId("wy_forget_pwd_tv","id")) {
            openRecoverPwd();
        } else if (view.getId() == AppUtils.getResourceId("wy_contact_customer_tv","id")) {
            openContactService();
        } else if (view.getId() == AppUtils.getResourceId("wy_register_or_login_btn","id")) {
            if (checkPresenter()) {
                submit();
            }
        } else if (view.getId() ==  AppUtils.getResourceId("wy_iv_psd_un_look","id")) {
            // The first tap (isPasswordHidden false) shows plain text with the look icon; the next
            // tap masks it again.
            if (!isPasswordHidden) {
                this.passwordToggle.setImageResource(AppUtils.getResourceId("wy_iv_psd_look", "drawable"));
                this.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                this.passwordToggle.setImageResource(AppUtils.getResourceId("wy_iv_psd_unlook", "drawable"));
                this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            this.isPasswordHidden = !this.isPasswordHidden;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys give false and null, so arguments without the mode open the register
            // form; with no arguments at all, isLoginView keeps its false default.
            isLoginView = bundle.getBoolean(AppUtils.getStringById(AppUtils.getResourceId("wy_key_is_login_view", "string")));
            savedAccount = bundle.getString(AppUtils.getStringById(AppUtils.getResourceId("wy_key_wk_account", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("wy_dialog_account_register_or_login", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString().trim();
    }

}
