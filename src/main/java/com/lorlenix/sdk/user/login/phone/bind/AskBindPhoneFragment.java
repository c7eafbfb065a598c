/*
 * Shows a prompt that offers to bind a phone number or to continue logging in. The UserInfo read
 * from the arguments in onCreate is passed on to whichever screen comes next. The bind path opens
 * BindPhoneFragment, wired to a BindPhoneDefaultPresenter and a BindPhoneModel. The continue path
 * reads the shared SdkConfig.lastUrlCache to pick the real-name screen or to end the login. When
 * that value contains "mobile_must", the prompt opens the bind screen as soon as its view is
 * built.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.ThemeColorHelper;
import com.lorlenix.core.FragmentSwitcher;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;

public class AskBindPhoneFragment extends BaseFragment implements View.OnClickListener {

    private TextView bindPhoneButton;
    private TextView continueLoginButton;
    private UserInfo userInfo;
    private RelativeLayout rootLayout;


    public AskBindPhoneFragment() {
    }


    /**
     * Passes userInfo on under the same resource-named key that onCreate reads. Creating the
     * presenter is enough to wire it, so the fragment needs no further setup before it is shown.
     */
    private void openBindPhoneFragment() {
        BindPhoneFragment fragment = BindPhoneFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")), userInfo);
        fragment.setArguments(bundle);
        BindPhoneModel model = new BindPhoneModel();
        // the presenter registers itself on the fragment
        new BindPhoneDefaultPresenter(fragment, model);

        // Replaces the content of the shared wy_base_fragment container, so this prompt leaves the
        // screen.
        FragmentSwitcher.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("wy_base_fragment", "id"));

    }


    private void initViews(View view) {
        rootLayout = view.findViewById(AppUtils.getResourceId("wy_bind_phone_rl", "id"));
        bindPhoneButton = (TextView) view.findViewById(
                AppUtils.getResourceId("wy_bind_phone_btn", "id"));
        continueLoginButton = (TextView) view.findViewById(
                AppUtils.getResourceId("wy_continue_login_btn", "id"));
        bindPhoneButton.setOnClickListener(this);
        continueLoginButton.setOnClickListener(this);

        // This is a substring test, so "mobile_must&real_name" also matches. It runs inside
        // onCreateView, so in the forced case the bind screen replaces this prompt before the
        // theme calls below have run.
        if (SdkConfig.lastUrlCache != null && SdkConfig.lastUrlCache.contains("mobile_must")) {
            openBindPhoneFragment();
        }

        ThemeColorHelper.applyBackground(rootLayout);
        ThemeColorHelper.applyTint(continueLoginButton);
        ThemeColorHelper.applyTint(bindPhoneButton);
    }

    /**
     * The switch needs exact matches. "mobile&real_name" opens an optional real-name screen and
     * "mobile&real_name_must" opens a forced one. Any other value, and a null or empty one, ends
     * the login with the float shown.
     */
    private void onContinueLoginClick() {
        if (!TextUtils.isEmpty(SdkConfig.lastUrlCache)) {
            switch (SdkConfig.lastUrlCache) {
                case "mobile&real_name":
                    openRealNameFragment(userInfo, false);
                    break;
                case "mobile&real_name_must":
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
     * isForce is stored under the wy_is_coerce key, so RealNameFragment can tell a forced step
     * from an optional one.
     */
    public void openRealNameFragment(UserInfo userInfo, boolean isForce) {

        Fragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")), userInfo);
        bundle.putBoolean(AppUtils.getStringById(AppUtils.getResourceId("wy_is_coerce", "string")), isForce);
        fragment.setArguments(bundle);
        FragmentSwitcher.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("wy_base_fragment", "id"));
    }


    /**
     * Only delegates to WyMiddle.removeLoginView. The empty string in the calls above fills the
     * jump-URL argument.
     */
    public void finishLogin(boolean isShowFloat, UserInfo userInfo, String spcialJumpUrl) {
        WyMiddle.removeLoginView(isShowFloat, userInfo, spcialJumpUrl);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onClick(View v) {
        // Each id is looked up by resource name at click time; any other view id is ignored.
        if (v.getId() == AppUtils.getResourceId("wy_bind_phone_btn", "id")) {
            //跳转到绑定界面
            openBindPhoneFragment();
        } else if (v.getId() == AppUtils.getResourceId("wy_continue_login_btn", "id")) {
            //继续登录按钮

            onContinueLoginClick();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments userInfo stays null, and that null is forwarded to the next screen.
        if (getArguments() != null) {
            userInfo = getArguments().getParcelable(AppUtils.getStringById(AppUtils.getResourceId("wy_key_account_info", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                AppUtils.getResourceId("wy_dialog_ask_bind_phone", "layout"),
                container,
                false);
        v.setOnTouchListener(this); //屏蔽底图触摸事件
        initViews(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable and focused, or the key listener gets no events. The listener
        // returns true only for the release of the back key, so that event is consumed and the
        // press is not.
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
