/*
 * Drives a password recovery screen: it inflates the layout, binds its views by resource names
 * resolved at runtime through AppUtils, and sends button clicks to a ForgetPasswordContract
 * presenter handed in through setPresenter. It provides the ForgetPasswordView callbacks for
 * reading input, showing messages, starting the resend countdown (hideLoading) and showing the
 * result panel (saveAccount). A phone number passed in the arguments is read in onCreate and put
 * into its field in onActivityCreated, once initViews has bound that field. The return button
 * replaces this fragment with the account login fragment and hands over the account stored by
 * saveAccount.
 */
package com.lorlenix.sdk.user.login.phone.recover;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.FragmentSwitcher;
import com.lorlenix.sdk.user.login.wyaccount.AccountApiImpl;
import com.lorlenix.core.LoginPresenter;
import com.lorlenix.core.ForgetPasswordContract;
import com.lorlenix.core.ForgetPasswordView;
import com.lorlenix.core.ThemeColorHelper;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.sdk.utils.MarqueTextView;

public class RecoverPwdFragment extends BaseFragment implements ForgetPasswordView, View.OnClickListener {
    private LinearLayout rootLayout;

    private TextView titleText;

    private LinearLayout enterPhoneLayout;

    private LinearLayout enterPasswordLayout;

    private LinearLayout enterVerificationCodeLayout;

    private LinearLayout accountLayout;

    private LinearLayout passwordLayout;

    private EditText pwdEdit;

    private ImageView pwdToggleIcon;

    private Button returnLoginButton;

    private Button finishButton;

    private EditText verificationCodeEdit;

    private EditText phoneEdit;


    private Button getVerificationCodeButton;

    private View splitLine;

    private ForgetPasswordContract presenter;

    private TextView accountText;

    private TextView passwordText;


    /**
     * Set only by saveAccount and passed on by goToLogin; it stays null until saveAccount runs.
     */
    private String account;

    // 通过参数传入的手机号
    private String phoneNum;

    /**
     * Length of the resend countdown in seconds; hideLoading uses it as the first label and, times
     * 1000, as the timer length, so 60 gives a 60000 ms timer.
     */
    private int countDownSeconds = 60;


    /**
     * Whether pwdEdit currently shows plain text; each click on pwdToggleIcon flips it.
     */
    private boolean pwdVisible = false;


    public static RecoverPwdFragment newInstance() {

        return new RecoverPwdFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument key is itself the text of a string resource, so the caller must store
            // the phone number under that same text.
            phoneNum = getArguments().getString(AppUtils.getStringById(AppUtils.getResourceId("wy_key_phone_num", "string")));
        }
    }

    @Override
    public void setPresenter(ForgetPasswordContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so phoneEdit is already bound here; a missing or empty argument
        // leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneEdit.setText(phoneNum);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here (attachToRoot is false) because the fragment manager
        // attaches the returned view itself.
        View view = inflater.inflate(AppUtils.getResourceId("wy_dialog_recover_pwd", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }


    /**
     * Looks up each view by a resource name resolved at runtime and registers this fragment as
     * click listener on the four clickable views, so all clicks reach onClick; ThemeColorHelper
     * then themes the root background and the three buttons.
     */
    private void initViews(View view) {
        rootLayout = view.findViewById(AppUtils.getResourceId("wy_recover_pwd_ll", "id"));

        titleText = view.findViewById(AppUtils.getResourceId("wy_title_tv", "id"));
        enterPhoneLayout = view.findViewById(AppUtils.getResourceId("wy_enter_phone_num_ll", "id"));
        enterPasswordLayout = view.findViewById(AppUtils.getResourceId("wy_enter_pwd_ll", "id"));
        enterVerificationCodeLayout = view.findViewById(AppUtils.getResourceId("wy_enter_verification_code_ll", "id"));

        accountLayout = view.findViewById(AppUtils.getResourceId("wy_account_ll", "id"));
        passwordLayout = view.findViewById(AppUtils.getResourceId("wy_wy_password_ll", "id"));

        pwdToggleIcon = view.findViewById(AppUtils.getResourceId("wy_iv_psd_un_look", "id"));
        pwdEdit = view.findViewById(AppUtils.getResourceId("wy_pwd_et", "id"));

        returnLoginButton = view.findViewById(AppUtils.getResourceId("wy_return_login_btn", "id"));
        finishButton = view.findViewById(AppUtils.getResourceId("wy_finish_btn", "id"));

        phoneEdit = view.findViewById(AppUtils.getResourceId("wy_phone_num_et", "id"));

        verificationCodeEdit = view.findViewById(AppUtils.getResourceId("wy_verification_code_et", "id"));
        getVerificationCodeButton = view.findViewById(AppUtils.getResourceId("wy_get_verification_code_btn", "id"));
        splitLine = view.findViewById(AppUtils.getResourceId("wy_split_line_view", "id"));
        accountText = view.findViewById(AppUtils.getResourceId("wy_account_tv", "id"));
        passwordText = view.findViewById(AppUtils.getResourceId("wy_password_tv", "id"));

        returnLoginButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        getVerificationCodeButton.setOnClickListener(this);

        pwdToggleIcon.setOnClickListener(this);

        MarqueTextView.hideKeyboardOnFocusLost(pwdEdit);
        MarqueTextView.hideKeyboardOnFocusLost(verificationCodeEdit);

        ThemeColorHelper.applyBackground(rootLayout);
        ThemeColorHelper.applyTint(getVerificationCodeButton);
        ThemeColorHelper.applyTint(finishButton);
        ThemeColorHelper.applyTint(returnLoginButton);

    }


    /**
     * 倒计时完成后，重置获取验证码Button的状态
     *
     * @param originalWidth 按钮原始宽度
     */
    private void resetVerificationButton(final int originalWidth) {
        // Undoes what hideLoading changed (enabled state, width, background, text colour, divider)
        // so the button can be pressed again.
        getVerificationCodeButton.setEnabled(true);
        // 重置button 的宽度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getVerificationCodeButton.getLayoutParams();
        // Puts back the width that hideLoading read before narrowing the button to the countdown
        // dimension.
        layoutParams.width = originalWidth;
        // button改回可点击背景
        getVerificationCodeButton.setBackground(AppUtils.getAppContext().getResources().getDrawable(AppUtils.getResourceId("wy_shape_btn_blue_bg", "drawable")));
        // setBackground replaces the drawable themed in initViews, so the tint is applied again.
        ThemeColorHelper.applyTint(getVerificationCodeButton);

        // button文字颜色改为白色
        getVerificationCodeButton.setTextColor(Color.WHITE);
        // The new LayoutParams width only takes effect after a fresh layout pass.
        getVerificationCodeButton.requestLayout();
        getVerificationCodeButton.setText(AppUtils.getStringById(
                AppUtils.getResourceId("wy_re_send_verification_code", "string")));
        // 分割线隐藏
        splitLine.setVisibility(View.GONE);
    }


    /**
     * 返回登录界面
     */
    private void goToLogin() {
        // Builds the login fragment with a bundle that flags the login view and carries the stored
        // account, constructs a LoginPresenter with it and an AccountApiImpl model, then puts the
        // fragment into the wy_base_fragment container in place of this one.
        WyAccountRegisterOrLoginFragment wyAccountRegisterOrLoginFragment = WyAccountRegisterOrLoginFragment.newInstance();

        Bundle bd = new Bundle();
        // Both bundle keys are string resource texts, so the receiving fragment must read them by
        // the same resources.
        bd.putBoolean(AppUtils.getStringById(AppUtils.getResourceId("wy_key_is_login_view", "string")), true);
        bd.putString(AppUtils.getStringById(AppUtils.getResourceId("wy_key_wk_account", "string")), account);
        wyAccountRegisterOrLoginFragment.setArguments(bd);

        AccountApiImpl model = new AccountApiImpl();
        new LoginPresenter(wyAccountRegisterOrLoginFragment, model);
        FragmentSwitcher.replaceFragment(getFragmentManager(), wyAccountRegisterOrLoginFragment, AppUtils.getResourceId("wy_base_fragment", "id"));

    }

    @Override
    public void goBack() {
        getFragmentManager().popBackStack();
    }


    @Override
    public void showMsg(String msg) {
        ToastUtils.show(msg);
    }


    @Override
    public String getAccount() {
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return verificationCodeEdit.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return pwdEdit.getText().toString().trim();
    }

    @Override
    public void saveAccount(String account, String password) {
        // Keeps the account for goToLogin, hides the finish button and all three input sections,
        // and shows the account and password panels with the return button; the password lands in
        // passwordText as the plain string passed in.
        this.account = account;
        finishButton.setVisibility(View.GONE);
        enterPhoneLayout.setVisibility(View.GONE);
        enterPasswordLayout.setVisibility(View.GONE);
        enterVerificationCodeLayout.setVisibility(View.GONE);

        accountLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        returnLoginButton.setVisibility(View.VISIBLE);


        accountText.setText(account);
        passwordText.setText(password);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable in touch mode and hold focus for its OnKeyListener to
        // receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only for the release of the back key (action 1 is
                // KeyEvent.ACTION_UP), consuming it; the back press and every other key return
                // false and pass on.
                return 1 == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Ids come from getResourceId at runtime, so they are not compile-time constants and are
        // compared in an if chain instead of a switch.
        if (v.getId() == AppUtils.getResourceId("wy_finish_btn", "id")) {// 完成按钮
            // Presenter calls go through checkPresenter, which reports a missing presenter instead
            // of letting the call throw.
            if (checkPresenter()) {
                presenter.submit();
            }
        } else if (v.getId() == AppUtils.getResourceId("wy_return_login_btn", "id")) {// 返回登录界面
            goToLogin();
        } else if (v.getId() == AppUtils.getResourceId("wy_get_verification_code_btn", "id")) {
            if (checkPresenter()) {
                presenter.requestSmsCode();
            }
        } else if (v.getId() == AppUtils.getResourceId("wy_iv_psd_un_look", "id")) {
            // Icon and transformation are chosen from the current pwdVisible value, which is
            // flipped afterwards; from the hidden state, the first click shows the look icon and
            // plain text.
            if (!pwdVisible) {
                // 设置为可见
                pwdToggleIcon.setImageResource(AppUtils.getResourceId("wy_iv_psd_look", "drawable"));
                pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pwdToggleIcon.setImageResource(AppUtils.getResourceId("wy_iv_psd_unlook", "drawable"));
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            pwdVisible = !pwdVisible;
        }
    }


    @Override
    public void hideLoading() {
        // Turns the send button into a disabled countdown label: divider shown, black text on a
        // white background, text set to countDownSeconds and width narrowed to the
        // wy_count_down_width dimension.
        splitLine.setVisibility(View.VISIBLE);
        getVerificationCodeButton.setEnabled(false);
        getVerificationCodeButton.setTextColor(Color.BLACK);
        // 将发送按钮改为白色背景
        getVerificationCodeButton.setBackgroundColor(Color.WHITE);

        getVerificationCodeButton.setText("" + countDownSeconds);

        //调节button 宽度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getVerificationCodeButton.getLayoutParams();
        // Read before the width changes and captured by the timer, so onFinish can restore it.
        final int originalWidth = layoutParams.width;
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("wy_count_down_width", "dimen"));
        getVerificationCodeButton.requestLayout();


        // Runs 60 * 1000 = 60000 ms with a tick every 1000 ms; each tick shows whole seconds left
        // by integer division, so 42700 ms left shows 42.
        CountDownTimer countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getVerificationCodeButton.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // When the time is up, resetVerificationButton re-enables the button and restores
                // its width, look and resend text.
                resetVerificationButton(originalWidth);
            }
        };
        countDownTimer.start();
    }


    /**
     * 检查 presenter是否为空
     */
    private boolean checkPresenter() {
        // Logs the error through FileLogger and shows it as a toast, naming this class; callers
        // skip the presenter call when this returns false.
        if (presenter == null) {
            String errorMsg = AppUtils.getStringById(AppUtils.getResourceId("wy_parameter_error", "string")) + ",msg :" + this.getClass().getSimpleName() + " mPresenter is null";
            FileLogger.error(errorMsg);
            ToastUtils.show(errorMsg);
            return false;
        }
        return true;
    }
}
