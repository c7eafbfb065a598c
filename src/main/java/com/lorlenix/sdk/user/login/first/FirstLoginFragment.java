package com.lorlenix.sdk.user.login.first;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FirstLoginPresenter;
import com.lorlenix.core.FragmentSwitcher;
import com.lorlenix.core.LoginApiImpl;
import com.lorlenix.core.LoginPresenter;
import com.lorlenix.core.SmsLoginPresenter;
import com.lorlenix.core.VisitorRegisterPresenter;
import com.lorlenix.core.OneClickLogin;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.user.login.fast.OneClickUtils;
import com.lorlenix.sdk.user.login.phone.PhoneLoginApiImpl;
import com.lorlenix.sdk.user.login.phone.PhoneLoginFragment;
import com.lorlenix.sdk.user.login.visitor.VisitorRegisterFragment;
import com.lorlenix.sdk.user.login.wyaccount.AccountApiImpl;
import com.lorlenix.sdk.user.login.wyaccount.UserAgreementFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;

/**
 * First screen of the login dialog when no account is saved (or "other login" from the saved
 * account screen): account, phone, visitor and, when ready, one-click login, behind the agreement.
 */
public class FirstLoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * SharedPreferences key: true (the default) until the user agreement was read and accepted.
     */
    public static final String agreementReadKey = "wy_agreement_unread";

    private FirstLoginPresenter presenter;
    private CheckBox agreementBox;
    private View fastLoginView;
    private boolean isSwitchAccount;

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    public void setPresenter(FirstLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isSwitchAccount = getArguments().getBoolean("isSwitchAccount");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("wy_dialog_first_login", "layout"), container, false);
        view.setOnTouchListener(this);
        agreementBox = view.findViewById(AppUtils.getResourceId("wy_agreement_cb", "id"));
        // The box shows the consent the presenter holds, not a state saved with the view.
        agreementBox.setSaveEnabled(false);
        fastLoginView = view.findViewById(AppUtils.getResourceId("wy_fast_login_btn", "id"));
        String[] clickIds = {"wy_account_login_btn", "wy_phone_login_btn", "wy_visitor_login_btn", "wy_fast_login_btn",
                "wy_register_hint_user_agreement_tv", "wy_register_hint_user_privacy_tv"};
        for (String id : clickIds) {
            view.findViewById(AppUtils.getResourceId(id, "id")).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back leads to the saved-account screen, so it shows only when opened from there.
        if (backIv != null && !isSwitchAccount) {
            backIv.setVisibility(View.GONE);
        }
        presenter.start();
        agreementBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.onAgreementChecked(isChecked);
            }
        });
    }

    public void showAgreementAccepted(boolean accepted) {
        agreementBox.setChecked(accepted);
    }

    public void showOneClick(boolean ready) {
        fastLoginView.setVisibility(ready ? View.VISIBLE : View.GONE);
    }

    public void openAgreement(boolean isUserPrivacy) {
        Fragment fragment = UserAgreementFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUserPrivacy", isUserPrivacy);
        fragment.setArguments(bundle);
        showLoginStep(fragment);
    }

    private void showLoginStep(Fragment fragment) {
        FragmentSwitcher.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("wy_base_fragment", "id"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppUtils.getResourceId("wy_register_hint_user_agreement_tv", "id")) {
            openAgreement(false);
        } else if (id == AppUtils.getResourceId("wy_register_hint_user_privacy_tv", "id")) {
            openAgreement(true);
        } else if (presenter.checkAgreement()) {
            openLoginWay(id);
        }
    }

    private void openLoginWay(int id) {
        if (id == AppUtils.getResourceId("wy_account_login_btn", "id")) {
            WyAccountRegisterOrLoginFragment fragment = WyAccountRegisterOrLoginFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean(AppUtils.getStringById(AppUtils.getResourceId("wy_key_is_login_view", "string")), true);
            fragment.setArguments(bundle);
            new LoginPresenter(fragment, new AccountApiImpl());
            showLoginStep(fragment);
        } else if (id == AppUtils.getResourceId("wy_phone_login_btn", "id")) {
            PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
            new SmsLoginPresenter(fragment, new PhoneLoginApiImpl());
            showLoginStep(fragment);
        } else if (id == AppUtils.getResourceId("wy_visitor_login_btn", "id")) {
            VisitorRegisterFragment fragment = VisitorRegisterFragment.newInstance();
            new VisitorRegisterPresenter(fragment, new LoginApiImpl());
            showLoginStep(fragment);
        } else if (id == AppUtils.getResourceId("wy_fast_login_btn", "id")) {
            // Aliyun when its environment check passed at init, else ShanYan.
            if (WyMiddle.isEnableOneClick) {
                OneClickUtils.getInstance().startLogin(getActivity(), this);
            } else {
                OneClickLogin.getInstance().startFastLogin(getActivity(), this);
            }
        }
    }
}
