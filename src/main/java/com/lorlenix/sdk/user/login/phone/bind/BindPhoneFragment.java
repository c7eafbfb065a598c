/*
 * Implements the bind-phone screen as the BindPhoneView for a BindPhonePresenter. Clicks on the
 * get-code and finish buttons are forwarded to the presenter, which calls back onSmsCodeSent to
 * start a 60-second countdown on the code button, or onBindSuccess to move on. navigateNext then
 * chooses between the real-name screen and ending the login. It decides from the shared
 * SdkConfig.lastUrlCache and the static UserCenterSidebarFrameLayout.bindPhoneJumped flag.
 * setPresenter must be called before any click reaches the presenter; otherwise checkPresenter
 * shows an error instead.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.ThemeColorHelper;
import com.lorlenix.core.FragmentSwitcher;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.ui.usercenter.UserCenterSidebarFrameLayout;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.MarqueTextView;

public class BindPhoneFragment extends BaseFragment implements BindPhoneView, View.OnClickListener {


    private TextView titleText;

    /**
     * Used both as the first label of the countdown and as its length: 60 * 1000 ms.
     */
    private int countdownSeconds = 60;
    private Button getCodeButton;
    private Button finishButton;
    private View splitLine;
    private ImageView closeButton;

    private EditText phoneEdit;
    private EditText codeEdit;
    private BindPhonePresenter presenter;

    private ImageView backButton;

    private UserInfo userInfo;
    private LinearLayout bindPhoneLayout;
    /**
     * Returns false when no presenter has been set. It logs and toasts a message that names this
     * class, so a fragment created without a presenter fails visibly instead of throwing.
     */
    private boolean checkPresenter() {
        boolean isOk = true;
        if (presenter == null) {
            isOk = false;
            String msg = AppUtils.getStringById(AppUtils.getResourceId("wy_parameter_error", "string")) + ",msg :" + getClass().getSimpleName() + " mPresenter is null";
            FileLogger.logError(msg);
            ToastUtils.showToast(msg);
        }
        return isOk;
    }

    private void initViews(View view) {
        titleText = view.findViewById(AppUtils.getResourceId("wy_title_tv", "id"));
        getCodeButton = (Button) view.findViewById(AppUtils.getResourceId("wy_get_verification_code_btn", "id"));
        finishButton = (Button) view.findViewById(AppUtils.getResourceId("wy_finish_btn", "id"));
        splitLine = view.findViewById(AppUtils.getResourceId("wy_split_line_view", "id"));
        closeButton = (ImageView) view.findViewById(AppUtils.getResourceId("wy_close_bing_phone_iv", "id"));
        phoneEdit = view.findViewById(AppUtils.getResourceId("wy_phone_num_et", "id"));
        codeEdit = view.findViewById(AppUtils.getResourceId("wy_verification_code_et", "id"));
        bindPhoneLayout = view.findViewById(AppUtils.getResourceId("wy_fragment_bind_phone_ly", "id"));
        finishButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        MarqueTextView.hideKeyboardOnFocusLost(codeEdit);
        // When the phone is mandatory, the close button is removed so the step cannot be skipped.
        if (SdkConfig.lastUrlCache != null && SdkConfig.lastUrlCache.contains("mobile_must")) {
            closeButton.setVisibility(View.GONE);
        }
        backButton = view.findViewById(AppUtils.getResourceId("wy_back_iv", "id"));
        ThemeColorHelper.applyBackground(bindPhoneLayout);
        ThemeColorHelper.applyTint(getCodeButton);
        ThemeColorHelper.applyTint(finishButton);

    }

    public BindPhoneFragment() {
    }

    /**
     * Sets no arguments; the caller supplies the UserInfo bundle and creates the presenter.
     */
    public static BindPhoneFragment newInstance() {
        BindPhoneFragment fragment = new BindPhoneFragment();
        return fragment;
    }


    /**
     * When bindPhoneJumped is set, the cache is ignored and the login ends. Otherwise the mobile
     * and mobile_must variants map alike: "mobile_must&real_name_must" gives a forced real-name
     * screen, "mobile&real_name" an optional one. Any other value ends the login.
     */
    private void navigateNext() {
        if (!UserCenterSidebarFrameLayout.bindPhoneJumped && !TextUtils.isEmpty(SdkConfig.lastUrlCache)) {
            switch (SdkConfig.lastUrlCache) {
                case "mobile&real_name":
                case "mobile_must&real_name":
                    openRealNameFragment(userInfo, false);
                    break;
                case "mobile&real_name_must":
                case "mobile_must&real_name_must":
                    openRealNameFragment(userInfo, true);
                    break;
                default:
                    finishLogin(true, userInfo, "");
                    break;
            }
        } else {
            finishLogin(true, userInfo, "");
        }
    }

    /**
     * Undoes what onSmsCodeSent changed: it re-enables the button and restores the saved width.
     * The blue drawable is set before the tint is applied again, so the tint lands on the new
     * background. requestLayout is needed because the layout params were changed in place.
     */
    private void resetCodeButton(int originalWidth) {
        getCodeButton.setEnabled(true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        layoutParams.width = originalWidth;
        getCodeButton.setBackground(AppUtils.getAppContext().getResources().getDrawable(AppUtils.getResourceId("wy_shape_btn_blue_bg", "drawable")));
        ThemeColorHelper.applyTint(getCodeButton);
        getCodeButton.setTextColor(Color.WHITE);
        getCodeButton.requestLayout();
        getCodeButton.setText(AppUtils.getStringById(AppUtils.getResourceId("wy_re_send_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    public void openRealNameFragment(UserInfo userInfo, boolean isForce) {

        Fragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")), userInfo);
        bundle.putBoolean(AppUtils.getStringById(AppUtils.getResourceId("wy_is_coerce", "string")), isForce);
        fragment.setArguments(bundle);

        FragmentSwitcher.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("wy_base_fragment", "id"));
    }

    /**
     * Beyond ending the login, the floating ball is also hidden when bindPhoneJumped is set.
     */
    public void finishLogin(boolean isShowFloat, UserInfo userInfo, String spcialJumpUrl) {
        WyMiddle.removeLoginView(isShowFloat, userInfo, spcialJumpUrl);
        if (UserCenterSidebarFrameLayout.bindPhoneJumped) {
            CenterMagnetView.hideBall();
        }

    }


    /**
     * Disabling the button blocks a second request while the countdown runs, so the saved width
     * cannot be overwritten by a second call.
     */
    @Override
    public void onSmsCodeSent() {

        splitLine.setVisibility(View.VISIBLE);
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(Color.BLACK);
        getCodeButton.setBackgroundColor(Color.WHITE);
        getCodeButton.setText(countdownSeconds + "");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        // A one-element array lets the anonymous timer read the width saved before it is changed
        // below.
        final int[] originalWidth = {layoutParams.width};
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("wy_count_down_width", "dimen"));
        getCodeButton.requestLayout();

        // The timer ticks every 1000 ms over 60000 ms. A tick with 59400 ms left shows 59, and
        // onFinish restores the button.
        new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                resetCodeButton(originalWidth[0]);

            }
        }.start();
    }

    @Override
    public String getPhone() {
        // Both getters trim the input, so the presenter validates the trimmed values.
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getVerificationCode() {
        return codeEdit.getText().toString().trim();
    }

    @Override
    public void onBindSuccess() {
        // The static refresh flag is set before navigating; the close button's path does not set
        // it.
        UserCenterSidebarFrameLayout.needRefreshOnShow = true;
        navigateNext();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes the string resource id, which TextView resolves to its text.
        titleText.setText(AppUtils.getResourceId("wy_bind_phone", "string"));
        // The layout may lack the back icon, in which case findViewById left it null.
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("wy_finish_btn", "id")) {
            //点击完成按钮
            String uid = "";
            // The uid comes from userInfo when it has one, otherwise from SdkConfig.pwdStorageKey.
            // If both are empty, a parameter error is shown and no request is made.
            if (userInfo == null || TextUtils.isEmpty(userInfo.getUid())) {
                if (!TextUtils.isEmpty(SdkConfig.pwdStorageKey)
                ) {
                    uid = SdkConfig.pwdStorageKey;
                }
            } else {
                uid = userInfo.getUid();
            }
            if (!TextUtils.isEmpty(uid)) {
                if (checkPresenter()) {
                    presenter.bindPhone(uid);
                }
            } else {
                showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_parameter_error", "string")));
            }
        } else if (v.getId() == AppUtils.getResourceId("wy_get_verification_code_btn", "id")) {
            //获取验证码
            if (checkPresenter()) {
                presenter.sendSmsCode();
            }
        } else if (v.getId() == AppUtils.getResourceId("wy_close_bing_phone_iv", "id")) {
            // Closing takes the same route as a successful bind, but without marking the user
            // center for refresh.
            navigateNext();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments userInfo stays null, and the uid falls back to pwdStorageKey.
        if (getArguments() != null) {
            userInfo = getArguments().getParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                AppUtils.getResourceId("wy_dialog_bind_phone", "layout"),
                container,
                false);
        v.setOnTouchListener(this); //屏蔽底图触摸事件
        initViews(v);
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // As on the prompt screen, only the release of the back key is consumed.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return (KeyEvent.ACTION_UP == event.getAction() &&
                        KeyEvent.KEYCODE_BACK == keyCode);
            }
        });
    }

}
