/*
 * Shows the change-password dialog and acts as the view for a presenter. It inflates the layout by
 * resource name and lets the user mask or unmask both password fields. The finish button asks the
 * presenter to change the password, and the presenter reads the trimmed field text back through
 * getOldPassword and getNewPassword. setPresenter must be called before the finish button is used;
 * otherwise checkPresenter logs and toasts an error and nothing is sent. The outcome comes back
 * through onChangeResult, and showMsg turns presenter messages into long toasts.
 */
package com.lorlenix.sdk.user.login.wyaccount.changepwd;

import android.os.Bundle;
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
import com.lorlenix.core.ChangePwdContract;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.PwdChangeView;
import com.lorlenix.core.ThemeColorHelper;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.MarqueTextView;

public class ChangePwdFragment extends BaseFragment implements PwdChangeView, View.OnClickListener {

    /**
     * Set from outside through setPresenter and null until then, which checkPresenter guards
     * against when the finish button is tapped.
     */
    private ChangePwdContract presenter;
    private LinearLayout changePwdLayout;
    private TextView titleView;
    private TextView accountView;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private Button finishButton;
    private ImageView closeButton;
    private ImageView backButton;
    private ImageView oldPwdToggle;
    private ImageView newPwdToggle;
    /**
     * Both flags start false to match the masked fields; each eye tap swaps its own icon and
     * transformation, then flips its own flag.
     */
    private boolean oldPasswordVisible = false;
    private boolean newPasswordVisible = false;

    public static ChangePwdFragment newInstance() {
        ChangePwdFragment changePwdFragment = new ChangePwdFragment();
        return changePwdFragment;
    }

    @Override
    public void setPresenter(ChangePwdContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Trimmed, so leading and trailing spaces are dropped and an entry of only spaces reads as
     * empty; the same holds for the new password.
     */
    @Override
    public String getOldPassword() {
        return oldPwdEdit.getText().toString().trim();
    }

    @Override
    public String getNewPassword() {
        return newPwdEdit.getText().toString().trim();
    }

    // 检查presenter是否为空
    private boolean checkPresenter() {
        // Returns true when a presenter is set. When it is null, the error text is built from a
        // string resource plus this class's simple name, written to the file log and shown as a
        // long toast, and false is returned.
        boolean result = true;
        if (presenter == null) {
            String msg = AppUtils.getStringById(AppUtils.getResourceId("wy_parameter_error", "string")) + ",msg :" + getClass().getSimpleName() + " mPresenter is null";
            FileLogger.error(msg);
            ToastUtils.showLongToast(msg);
            result = false;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layouts and ids are looked up by name at run time through AppUtils.getResourceId, so
        // each name here must match a resource in the package.
        View view = inflater.inflate(AppUtils.getResourceId("wy_dialog_change_pwd", "layout"), container, false);
        // The root view hands its touch events to this fragment's own touch handling.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    private void initViews(View root) {
        changePwdLayout = root.findViewById(AppUtils.getResourceId("wy_change_pwd_ll", "id"));
        titleView = root.findViewById(AppUtils.getResourceId("wy_title_tv", "id"));
        accountView = root.findViewById(AppUtils.getResourceId("wy_account_tv", "id"));
        oldPwdEdit = root.findViewById(AppUtils.getResourceId("wy_old_pwd_tv", "id"));
        newPwdEdit = root.findViewById(AppUtils.getResourceId("wy_new_pwd_tv", "id"));
        newPwdToggle = root.findViewById(AppUtils.getResourceId("wy_iv_psd_un_look", "id"));
        oldPwdToggle = root.findViewById(AppUtils.getResourceId("wy_iv_old_psd_un_look", "id"));
        finishButton = root.findViewById(AppUtils.getResourceId("wy_finish_btn", "id"));
        closeButton = root.findViewById(AppUtils.getResourceId("wy_close_change_pwd_iv", "id"));
        backButton = root.findViewById(AppUtils.getResourceId("wy_back_iv", "id"));
        //隐藏返回按钮
        backButton.setVisibility(View.GONE);
        // Only the close button, the finish button and the two eye icons get this listener;
        // onClick tells them apart by id.
        closeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        newPwdToggle.setOnClickListener(this);
        oldPwdToggle.setOnClickListener(this);

        MarqueTextView.hideKeyboardOnFocusLost(newPwdEdit);
        //设置账号显示
        accountView.setText(SdkConfig.tokenKey);
        ThemeColorHelper.applyBackground(changePwdLayout);
        ThemeColorHelper.applyTint(finishButton);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so titleView has already been found by initViews.
        titleView.setText(getString(AppUtils.getResourceId("wy_change_pwd_title", "string")));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root must be focusable and hold focus for its key listener to receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Reports only the back key's up event as handled; the down event and every other key
        // return false and pass on.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                //拦截返回键
                return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }


    @Override
    public void onClick(View view) {

        // Ids are compared against the same name lookups used in initViews, so each branch matches
        // one of the four views given this listener.
        if (view.getId() == AppUtils.getResourceId("wy_finish_btn", "id")) {

            if (checkPresenter()) {
                presenter.changePassword();


            }


        } else if (view.getId() == AppUtils.getResourceId("wy_close_change_pwd_iv", "id")) {
            // Closing is treated like an unsuccessful change: onChangeResult(false) runs without
            // any request being sent.
            onChangeResult(false);
        } else if (view.getId() == AppUtils.getResourceId("wy_iv_psd_un_look", "id")) {
            // Example: on the first tap newPasswordVisible is false, so the field switches to
            // plain text with the open-eye icon and the flag becomes true; the next tap restores
            // masking.
            if (!newPasswordVisible) {
                newPwdToggle.setImageResource(AppUtils.getResourceId("wy_iv_psd_look", "drawable"));
                newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                newPwdToggle.setImageResource(AppUtils.getResourceId("wy_iv_psd_unlook", "drawable"));
                newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            newPasswordVisible = !newPasswordVisible;
        } else if (view.getId() == AppUtils.getResourceId("wy_iv_old_psd_un_look", "id")) {
            // The same toggle as above, kept separately for the old-password field with its own
            // flag.
            if (!oldPasswordVisible) {
                oldPwdToggle.setImageResource(AppUtils.getResourceId("wy_iv_psd_look", "drawable"));
                oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                oldPwdToggle.setImageResource(AppUtils.getResourceId("wy_iv_psd_unlook", "drawable"));
                oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            oldPasswordVisible = !oldPasswordVisible;
        }

    }

    @Override
    public void onChangeResult(boolean isSucceed) {
        WyMiddle.removeLoginView(true, null, "");
        // WyMiddle.removeLoginView runs in both outcomes; success then calls WySDK.logout and
        // CenterMagnetView.remove, while failure or closing only calls CenterMagnetView.hideBall.
        if (isSucceed) {
            //退出
            WySDK.logout(getActivity());
            CenterMagnetView.remove();
        } else {
            CenterMagnetView.hideBall();
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showLongToast(msg);
    }

    @Override
    public void goBack() {
        // Pops the top entry of the fragment manager's back stack.
        getFragmentManager().popBackStack();
    }

}
