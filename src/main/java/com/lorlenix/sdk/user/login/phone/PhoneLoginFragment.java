/*
 * Shows the phone login screen with a phone number field, an SMS verification code field and, when
 * SdkConfig says so, an image captcha. Button taps are forwarded to a LoginListener set through
 * setPresenter. Android calls onCreate first, which reads a preset phone number from the
 * arguments, then onCreateView, which inflates and binds the views, then onActivityCreated, which
 * fills the number in. The get-code tap sends the typed image code together with
 * SdkConfig.userAgent, the id that onLogout appended to the captcha image URL, so both methods
 * share that static field. onComplete turns the get-code button into a countdown, and the
 * LoginView callbacks replace this fragment with a real-name or bind-phone screen or end the
 * login.
 */
package com.lorlenix.sdk.user.login.phone;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.FragmentSwitcher;
import com.lorlenix.core.ImageLoader;
import com.lorlenix.core.LoginListener;
import com.lorlenix.core.LoginView;
import com.lorlenix.core.PasswordEncoder;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.ThemeColorHelper;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.MarqueTextView;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.util.UUID;

public class PhoneLoginFragment extends BaseFragment implements LoginView, View.OnClickListener {

    private EditText phoneNumEt;
    private EditText verificationCodeEt;
    private Button loginButton;
    private EditText imageCodeEt;
    private ImageView imageCodeView;
    private Button getCodeButton;
    private View splitLine;
    /**
     * Preset phone number from the fragment arguments; it stays null when no arguments were given.
     */
    private String phoneNum;
    private LinearLayout loginLayout;
    /**
     * Length of the resend countdown in seconds, used both for the timer length and for the first
     * label shown.
     */
    private int countDownSeconds = 60;
    private LinearLayout imageCodeLayout;
    /**
     * Set by updateImageCodeVisibility; when true, a get-code tap with an empty image code is
     * refused.
     */
    private boolean imageCodeRequired = false;

    /**
     * Null until setPresenter is called; checkPresenter guards every use of it.
     */
    private LoginListener presenter;

    /**
     * Logs and toasts a parameter error and returns false when no presenter has been set, so click
     * handlers do nothing in that case.
     */
    private boolean checkPresenter() {
        if (presenter == null) {
            String msg = AppUtils.getStringById(AppUtils.getResourceId("wy_parameter_error", "string")) + ",msg :" + getClass().getSimpleName() + " mPresenter is null";
            FileLogger.error(msg);
            ToastUtils.showToast(msg);
            return false;
        }
        return true;
    }

    /**
     * Returns an empty string instead of failing when the image-code field was not bound, which
     * the emptiness check in onClick relies on.
     */
    private String getImageCode() {
        if (imageCodeEt == null) {
            return "";
        }
        return imageCodeEt.getText().toString().trim();
    }

    /**
     * Binds all views from the inflated root and routes both buttons to onClick.
     * updateImageCodeVisibility has to run after imageCodeLayout and imageCodeView are bound,
     * because it returns early or skips the image when they are null.
     */
    private void initViews(View root) {
        phoneNumEt = (EditText) root.findViewById(AppUtils.getResourceId("wy_phone_num_et", "id"));
        verificationCodeEt = (EditText) root.findViewById(AppUtils.getResourceId("wy_verification_code_et", "id"));
        loginButton = (Button) root.findViewById(AppUtils.getResourceId("wy_login_btn", "id"));
        loginLayout = (LinearLayout) root.findViewById(AppUtils.getResourceId("wy_fragment_phone_login_ly", "id"));
        imageCodeLayout = (LinearLayout) root.findViewById(AppUtils.getResourceId("wy_enter_image_verification_code_ll", "id"));//图形验证码相关控件
        imageCodeEt = (EditText) root.findViewById(AppUtils.getResourceId("wy_image_verification_code_et", "id"));
        imageCodeView = (ImageView) root.findViewById(AppUtils.getResourceId("wy_get_image_verification_code_iv", "id"));
        getCodeButton = (Button) root.findViewById(AppUtils.getResourceId("wy_get_verification_code_btn", "id"));
        splitLine = root.findViewById(AppUtils.getResourceId("wy_split_line_view", "id"));
        MarqueTextView.hideKeyboardOnFocusLost(verificationCodeEt);
        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        // 显示或隐藏图形校验码
        updateImageCodeVisibility();
        ThemeColorHelper.applyBackground(loginLayout);
        ThemeColorHelper.applyTint(getCodeButton);
        ThemeColorHelper.applyTint(loginButton);
    }

    /**
     * The captcha is shown only when bindStatus is "1" and a cookieValue (the captcha base URL
     * used by onLogout) is present.
     */
    private void updateImageCodeVisibility() {
        if (imageCodeLayout == null) {
            return;
        }
        // 动态判断是否显示图形验证码
        boolean showCodeLayout = SdkConfig.bindStatus.equals("1") && !TextUtils.isEmpty(SdkConfig.cookieValue);

        if (showCodeLayout) {
            imageCodeLayout.setVisibility(View.VISIBLE);
            imageCodeRequired = true;

            if (imageCodeView != null) {
                imageCodeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onLogout();
                    }
                });
                // Loads the first captcha right away; each later tap on the image calls onLogout
                // again and fetches a new image with a new id.
                onLogout();
            }
        } else {
            imageCodeLayout.setVisibility(View.GONE);
            imageCodeRequired = false;
            // Clears the captcha id so that, without a captcha, the get-code tap sends an empty
            // id.
            SdkConfig.userAgent = "";
        }
    }

    /**
     * Android needs a public no-argument constructor to recreate a fragment; arguments go through
     * setArguments instead.
     */
    public PhoneLoginFragment() {
    }


    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.showToast(msg);
    }


    @Override
    public void setPresenter(LoginListener p) {
        this.presenter = p;
    }

    /**
     * Replaces this fragment in the wy_base_fragment container with the real-name screen. The
     * UserInfo is passed as a Parcelable under the key read from the wy_key_account_info string.
     */
    @Override
    public void onUserLoaded(UserInfo userInfo) {
        Fragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")), userInfo);
        realNameFragment.setArguments(bundle);
        FragmentSwitcher.replaceFragment(getFragmentManager(), realNameFragment, AppUtils.getResourceId("wy_base_fragment", "id"));
    }

    /**
     * Same hand-over as onUserLoaded, but opens the bind-phone prompt.
     */
    @Override
    public void onUserUpdated(UserInfo userInfo) {
        Fragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")), userInfo);
        fragment.setArguments(bundle);
        FragmentSwitcher.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("wy_base_fragment", "id"));
    }

    /**
     * Passes the final login outcome to WyMiddle, which removes the login view.
     */
    @Override
    public void onResult(boolean isLogin, UserInfo userInfo, String msg) {
        WyMiddle.removeLoginView(isLogin, userInfo, msg);
    }

    /**
     * Puts the get-code button into countdown state: it is disabled, drawn black on white,
     * narrowed, and starts with the full second count.
     */
    @Override
    public void onComplete() {
        splitLine.setVisibility(View.VISIBLE);
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(Color.BLACK);
        getCodeButton.setBackgroundColor(Color.WHITE);
        getCodeButton.setText(countDownSeconds + "");
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        // Keeps the original width in a final local so the timer's onFinish can restore it through
        // resetGetCodeButton.
        final int width = params.width;
        params.width = (int) AppUtils.getDimension(AppUtils.getResourceId("wy_count_down_width", "dimen"));
        getCodeButton.requestLayout();
        // With countDownSeconds = 60 the timer runs 60000 ms and ticks every 1000 ms. Each tick
        // shows millisUntilFinished / 1000 with integer division, so 59400 ms left shows 59.
        new CountDownTimer(countDownSeconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                resetGetCodeButton(width);
            }
        }.start();
    }

    @Override
    public String getAccount() {
        // Returns the trimmed phone number; this is the account value the presenter reads.
        return phoneNumEt.getText().toString().trim();
    }

    @Override
    public String getToken() {
        // Returns the trimmed SMS verification code as the token.
        return verificationCodeEt.getText().toString().trim();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so phoneNumEt is already bound when the preset number is filled
        // in.
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneNumEt.setText(phoneNum);
        }

    }

    /**
     * Resource ids are looked up by name at runtime, so the view id is compared against
     * getResourceId results rather than constants.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == AppUtils.getResourceId("wy_login_btn", "id")) {
            if (checkPresenter()) {
                // The login button calls presenter.onLoginCancel.
                presenter.onLoginCancel();
            }
        } else if (view.getId() == AppUtils.getResourceId("wy_get_verification_code_btn", "id")) {
            if (checkPresenter()) {
                // When a captcha is shown and its field is empty, a prompt is toasted and no
                // request is made.
                if (imageCodeRequired && TextUtils.isEmpty(getImageCode())) {
                    ToastUtils.showToast(AppUtils.getStringById(AppUtils.getResourceId("wy_input_image_verification_code", "string")));
                    return;
                }
                // Sends the captcha answer together with the id stored in SdkConfig.userAgent by
                // onLogout; that id is empty when no captcha is shown.
                presenter.onLoginFailed(getImageCode(), SdkConfig.userAgent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument key is itself read from the wy_key_phone_num string resource, so the
            // sender must use the same resource value.
            phoneNum = getArguments().getString(AppUtils.getStringById(AppUtils.getResourceId("wy_key_phone_num", "string")));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false; the fragment manager attaches the
        // returned root.
        final View root = inflater.inflate(AppUtils.getResourceId("wy_dialog_phone_login", "layout"), container, false);
        root.setOnTouchListener(this);
        initViews(root);
        return root;
    }

    /**
     * Undoes onComplete: it re-enables the button, restores the saved width and restores the blue
     * background. The tint is applied after the background is set so it affects the new drawable.
     * The label changes to the re-send text and the split line is hidden.
     */
    private void resetGetCodeButton(int width) {
        getCodeButton.setEnabled(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        params.width = width;
        getCodeButton.setBackground(AppUtils.getAppContext().getResources().getDrawable(AppUtils.getResourceId("wy_shape_btn_blue_bg", "drawable")));
        ThemeColorHelper.applyTint(getCodeButton);
        getCodeButton.setTextColor(Color.WHITE);
        getCodeButton.requestLayout();
        getCodeButton.setText(AppUtils.getStringById(AppUtils.getResourceId("wy_re_send_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }


    /**
     * Loads a captcha image by adding a fresh id parameter to the cookieValue URL and storing that
     * id for the next get-code request.
     */
    @Override
    public void onLogout() {
        if (imageCodeView == null) {
            return;
        }
        // Nothing is loaded when both cookieValue and the stored wyCaptchaImgUrl preference are
        // empty.
        if (TextUtils.isEmpty(SdkConfig.cookieValue) && TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("wyCaptchaImgUrl"))) {
            return;
        }
        String code = SdkConfig.cookieValue;
        StringBuilder sb = new StringBuilder(code);
        // check if code has already some parameters
        if (code.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        String userAgent;
        // The id is PasswordEncoder.encode of the pending order id when one is set, otherwise a
        // random UUID. It is kept in SdkConfig.userAgent so the SMS request matches the image that
        // was shown.
        if (!TextUtils.isEmpty(SdkConfig.orderIdPending)) {
            userAgent = PasswordEncoder.encode(SdkConfig.orderIdPending);
        } else {
            userAgent = UUID.randomUUID().toString();
        }
        SdkConfig.userAgent = userAgent;
        sb.append("id=").append(userAgent);
        ImageLoader.showImageOpt(sb.toString(), imageCodeView, true);

    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(msg);
    }

}
