/*
 * Shows the saved account to log in with, a drop-down list of saved accounts to pick or delete,
 * and a link to the other login screen. A UserLoginCallback presenter drives it. onUsersLoaded
 * receives the saved accounts and builds and shows the popup. onUserLoaded, onUserUpdated,
 * onResult and onRefresh each move the flow on after a login attempt. currentAccount, the account
 * list and the popup are shared by every handler. List rows keep the index they were built with,
 * so each deletion rebuilds all rows. The login button hides the fragment and posts loginRunnable,
 * which hands currentAccount to presenter.onUserInfo.
 */
package com.lorlenix.sdk.user.login.second.select;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlenix.core.AnimUtils;
import com.lorlenix.core.CommonUtils;
import com.lorlenix.core.FirstLoginModel;
import com.lorlenix.core.FirstLoginPresenter;
import com.lorlenix.core.FragmentSwitcher;
import com.lorlenix.core.ImageLoader;
import com.lorlenix.core.LogUtils;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.ViewUtils2;
import com.lorlenix.core.UserLoginCallback;
import com.lorlenix.core.UserListView;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.util.List;

public class SwitchLoginAccountFragment extends BaseFragment implements UserListView,
        View.OnClickListener {

    private LinearLayout switchLayout;
    /**
     * Set only through setPresenter. Deletion, login and the no-popup tap check it with
     * checkPresenter first.
     */
    private UserLoginCallback presenter;
    private TextView accountText;
    private ImageView accountTypeIcon;
    private TextView otherLoginText;
    private Button loginButton;
    private LinearLayout existingAccountLayout;
    private ImageView logoImage;
    private TextView titleText;
    private PopupWindow accountPopup;
    private LinearLayout accountListLayout;
    Bitmap bitmap = null;
    /**
     * Account shown in the header and used for login. It starts from the arguments in onCreate and
     * changes when a row is selected or the first row is deleted.
     */
    private UserInfo currentAccount;
    /**
     * Holds the same list object that onUsersLoaded received, not a copy, so removals through
     * either set of row listeners change that list too.
     */
    private List<UserInfo> accountList;
    /**
     * Runs after hideAndLogin has hidden the fragment. If the activity is gone or no account is
     * set, it shows a login failure toast and shows the fragment again through onRefresh;
     * otherwise it passes currentAccount to presenter.onUserInfo.
     */
    private Runnable loginRunnable = new Runnable() {
        public void run() {
            if (SwitchLoginAccountFragment.this.getActivity() == null || SwitchLoginAccountFragment.this.currentAccount == null) {
                SwitchLoginAccountFragment.this.showMsg(CommonUtils.getString(CommonUtils.getResId("wy_login_fail", "string")));
                SwitchLoginAccountFragment.this.onRefresh();
                return;
            }
            SwitchLoginAccountFragment.this.presenter.onUserInfo(SwitchLoginAccountFragment.this.currentAccount);
        }
    };

    /**
     * Returns false when no presenter has been set, after logging and showing a parameter error;
     * callers then skip their work.
     */
    private boolean checkPresenter() {
        boolean isValid = true;
        if (this.presenter == null) {
            isValid = false;
            String msg = CommonUtils.getString(CommonUtils.getResId("wy_parameter_error", "string")) + ",msg :" + SwitchLoginAccountFragment.this.getClass().getSimpleName() + " mPresenter is null";
            LogUtils.error(msg);
            ToastUtils.show(msg);
        }
        return isValid;
    }

    /**
     * Before onUsersLoaded has created the popup, a tap calls presenter.onFinish() instead,
     * guarded by checkPresenter. Once the popup exists, taps alternate between dismissing it and
     * showing it below switchLayout with the configured vertical gap.
     */
    private void togglePopup() {
        if (this.accountPopup != null) {
            if (this.accountPopup.isShowing()) {
                this.accountPopup.dismiss();
                return;
            }
            this.accountPopup.showAsDropDown(this.switchLayout, 0, (int) CommonUtils.getDimension(CommonUtils.getResId("wy_switch_account_down_interval", "dimen")));
        } else if (checkPresenter()) {
            this.presenter.onFinish();
        }
    }

    /**
     * Inflates one row holding the account name, an icon chosen from the login type, and a clear
     * button. position is fixed when the row is built. An accountCount of 1 hides the clear
     * button, so the last remaining account cannot be removed from the popup.
     */
    private View createAccountItem(final UserInfo account, final int position, final AccountItemListener listener, final int accountCount) {
        View inflateView = LayoutInflater.from(CommonUtils.getContext())
                .inflate(CommonUtils.getResId("wy_item_login_account", "layout"), null);
        ImageView accountTypeIcon = (ImageView) inflateView.findViewById(CommonUtils.getResId("wy_account_type_icon_iv", "id"));
        TextView existingAccountText = (TextView) inflateView.findViewById(CommonUtils.getResId("wy_existing_account_tv", "id"));
        Button clearButton = (Button) inflateView.findViewById(CommonUtils.getResId("wy_clear_btn", "id"));
        existingAccountText.setText(account.getAccount());

        String loginType = account.getLoginType();
        int iconRes;
        if (CommonUtils.getString(CommonUtils.getResId("wy_login_type_visitor", "string")).equals(loginType)) {
            iconRes = CommonUtils.getResId("wy_iv_visitor_login", "drawable");
        } else if (CommonUtils.getString(CommonUtils.getResId("wy_login_type_wk_account", "string")).equals(loginType)) {
            iconRes = CommonUtils.getResId("wy_iv_account_login", "drawable");
        } else if (CommonUtils.getString(CommonUtils.getResId("wy_login_type_wx", "string")).equals(loginType)) {
            iconRes = CommonUtils.getResId("wy_iv_wx_login", "drawable");
        } else {
            // Any login type other than visitor, wk_account and wx gets the phone icon here.
            // updateCurrentAccountView instead keeps the header's previous icon for an unknown
            // type.
            iconRes = CommonUtils.getResId("wy_iv_phone_login", "drawable");
        }
        accountTypeIcon.setImageResource(iconRes);
        AnimUtils.animateView(accountTypeIcon);

        inflateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onSelectAccount(position);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onDeleteAccount(position);
            }
        });
        if (accountCount == 1) {
            clearButton.setVisibility(View.GONE);
        }
        return inflateView;
    }

    /**
     * A non-empty defaultValue wins, and the store is never read. Only a null or empty default
     * falls back to the value stored under key, then to an empty string. For example, a set
     * SdkConfig.logoUrl is used as is, while an unset one falls back to the stored "wyLogoImUrl"
     * value.
     */
    private String getStoredValue(String key, String defaultValue) {
        String result = defaultValue;
        if (TextUtils.isEmpty(defaultValue)) {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(key))) {
                return SharedPrefUtils.getInstance().getString(key);
            }
            return "";
        }
        return result;
    }

    private void initViews(View view) {
        //账号信息布局
        this.switchLayout = (LinearLayout) view.findViewById(CommonUtils.getResId("wy_switch_account_ll", "id"));
        this.accountText = (TextView) view.findViewById(CommonUtils.getResId("xx_account_tv", "id"));
        this.accountTypeIcon = (ImageView) view.findViewById(CommonUtils.getResId("wy_account_type_icon_iv", "id"));
        this.otherLoginText = (TextView) view.findViewById(CommonUtils.getResId("wy_other_login_way_iv", "id"));
        this.loginButton = (Button) view.findViewById(CommonUtils.getResId("wy_login_btn", "id"));
        this.existingAccountLayout = (LinearLayout) view.findViewById(CommonUtils.getResId("wy_fragment_switch_existing_account_ly", "id"));
        this.logoImage = (ImageView) view.findViewById(CommonUtils.getResId("wy_logo_iv", "id"));
        this.titleText = (TextView) view.findViewById(CommonUtils.getResId("wy_title_tv", "id"));

        //点击打开弹窗
        this.switchLayout.setOnClickListener(this);
        this.otherLoginText.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.titleText.setText(ViewUtils2.getTitle());

        //logo中间显示
        String logoUrl = getStoredValue("wyLogoImUrl", SdkConfig.logoUrl);
        if (!TextUtils.isEmpty(logoUrl)) {
            this.logoImage.setVisibility(View.VISIBLE);
            this.titleText.setVisibility(View.GONE);
            ImageLoader.showImage(logoUrl, this.logoImage);
        } else {
            this.logoImage.setVisibility(View.GONE);
            this.titleText.setVisibility(View.VISIBLE);
            AnimUtils.animateView(this.titleText);
        }

        //账号框动画
        AnimUtils.animateLayout(this.existingAccountLayout);
        AnimUtils.animateView(this.accountTypeIcon);
        AnimUtils.animateView(this.loginButton);
        AnimUtils.animateView(this.otherLoginText);

    }

    public static SwitchLoginAccountFragment newInstance() {
        return new SwitchLoginAccountFragment();
    }

    /**
     * Does nothing while currentAccount is null. The account text is always updated, but only the
     * four listed login types change the icon; any other type keeps whatever icon the layout or an
     * earlier call set.
     */
    private void updateCurrentAccountView() {
        if (this.currentAccount != null) {
            this.accountText.setText(this.currentAccount.getAccount());
            String loginType = this.currentAccount.getLoginType();
            if (CommonUtils.getString(CommonUtils.getResId("wy_login_type_visitor", "string")).equals(loginType)) {
                this.accountTypeIcon.setImageResource(CommonUtils.getResId("wy_iv_visitor_login", "drawable"));
            } else if (CommonUtils.getString(CommonUtils.getResId("wy_login_type_wk_account", "string")).equals(loginType)) {
                this.accountTypeIcon.setImageResource(CommonUtils.getResId("wy_iv_account_login", "drawable"));
            } else if (CommonUtils.getString(CommonUtils.getResId("wy_login_type_wx", "string")).equals(loginType)) {
                this.accountTypeIcon.setImageResource(CommonUtils.getResId("wy_iv_wx_login", "drawable"));
            } else if (CommonUtils.getString(CommonUtils.getResId("wy_login_type_phone_verification_code", "string")).equals(loginType)) {
                this.accountTypeIcon.setImageResource(CommonUtils.getResId("wy_iv_phone_login", "drawable"));
            }
        }
    }

    /**
     * Rebuilds every row from accountList so each row's captured index matches the list again
     * after a removal. It does nothing before onUsersLoaded has created accountListLayout. From
     * then on, deletions go through the listeners created here.
     */
    private void refreshAccountList() {
        if (this.accountListLayout != null) {
            this.accountListLayout.removeAllViews();
            int i = 0;
            while (i < this.accountList.size()) {
                //列表项
                View accountItem = createAccountItem(this.accountList.get(i), i, new AccountItemListener() {
                    // If the removed item was at index 0 and others remain, the new first account
                    // becomes current. For example, deleting index 0 of [A, B, C] leaves [B, C]
                    // with B in the header, while deleting index 2 leaves the current account as
                    // it was. The presenter is told the removed uid last, after the list and
                    // header have changed.
                    public void onDeleteAccount(int position) {
                        if (SwitchLoginAccountFragment.this.checkPresenter()) {
                            UserInfo deletedAccount = SwitchLoginAccountFragment.this.accountList.get(position);
                            SwitchLoginAccountFragment.this.accountList.remove(position);
                            SwitchLoginAccountFragment.this.refreshAccountList();
                            if (position == 0 && SwitchLoginAccountFragment.this.accountList.size() > 0) {
                                SwitchLoginAccountFragment.this.currentAccount = SwitchLoginAccountFragment.this.accountList.get(0);
                                SwitchLoginAccountFragment.this.updateCurrentAccountView();
                            }
                            SwitchLoginAccountFragment.this.presenter.onTokenReceived(deletedAccount.getUid());
                        }
                    }

                    // Picking a row makes it current, redraws the header and closes the popup; no
                    // login happens until the login button is pressed.
                    public void onSelectAccount(int position) {
                        SwitchLoginAccountFragment.this.currentAccount = SwitchLoginAccountFragment.this.accountList.get(position);
                        SwitchLoginAccountFragment.this.updateCurrentAccountView();
                        SwitchLoginAccountFragment.this.dismissPopup();
                    }
                }, this.accountList.size());
                // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT values, so rows fill the
                // width and wrap their height.
                LinearLayout.LayoutParams accountItemParams = new LinearLayout.LayoutParams(-1, -2);
                this.accountListLayout.addView(accountItem, accountItemParams);
                // Dividers go only between rows: n rows get n − 1 one-pixel lines and none after
                // the last.
                if (i < this.accountList.size() - 1) {
                    View view = new View(CommonUtils.getContext());
                    LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    view.setBackgroundColor(-2236963);
                    this.accountListLayout.addView(view, divider);
                }
                i++;
            }
        }
    }

    /**
     * Hides first, then posts loginRunnable on the handler inherited from BaseFragment with zero
     * delay, so it runs on a later pass of the message loop after this call returns.
     */
    private void hideAndLogin() {
        if (checkPresenter()) {
            hideFragment();
            this.handler.postDelayed(this.loginRunnable, 0);
        }
    }

    /**
     * Replaces this screen in the wy_base_fragment container with a FirstLoginFragment flagged
     * isSwitchAccount. The FirstLoginPresenter built with it is not kept by this class.
     */
    public void openOtherLogin() {
        FirstLoginFragment secondLoginFragment = FirstLoginFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean("isSwitchAccount", true);
        secondLoginFragment.setArguments(args);
        FirstLoginModel util = new FirstLoginModel();
        new FirstLoginPresenter(secondLoginFragment, util);
        // 通知上层添加 FirstLoginFragment 界面
        FragmentSwitcher.replaceFragment(getFragmentManager(), secondLoginFragment, CommonUtils.getResId("wy_base_fragment", "id"));
    }

    public void dismissPopup() {
        if (this.accountPopup != null && this.accountPopup.isShowing()) {
            this.accountPopup.dismiss();
        }
    }

    /**
     * Replaces this screen with RealNameFragment and passes the account under the key that
     * RealNameFragment.onCreateView reads.
     */
    @Override
    public void onUserLoaded(UserInfo userInfo) {
        Fragment realNameFragment = new RealNameFragment();
        Bundle args = new Bundle();
        args.putParcelable(CommonUtils.getString(CommonUtils.getResId("wy_key_account_info", "string")), userInfo);
        realNameFragment.setArguments(args);
        FragmentSwitcher.replaceFragment(getFragmentManager(), realNameFragment, CommonUtils.getResId("wy_base_fragment", "id"));
    }

    /**
     * Does the same replacement as onUserLoaded, but with AskBindPhoneFragment.
     */
    @Override
    public void onUserUpdated(UserInfo userInfo) {
        Fragment askBindPhoneFragment = new AskBindPhoneFragment();
        Bundle args = new Bundle();
        args.putParcelable(CommonUtils.getString(CommonUtils.getResId("wy_key_account_info", "string")), userInfo);
        askBindPhoneFragment.setArguments(args);
        FragmentSwitcher.replaceFragment(getFragmentManager(), askBindPhoneFragment, CommonUtils.getResId("wy_base_fragment", "id"));
    }

    /**
     * Ends the login flow through WyMiddle.removeLoginView, as RealNameFragment.closeLoginView
     * does.
     */
    @Override
    public void onResult(boolean isSuccess, UserInfo accountInfo, String session) {
        WyMiddle.removeLoginView(isSuccess, accountInfo, session);
    }

    @Override
    public void setPresenter(UserLoginCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows the fragment hidden by hideAndLogin again, for example after loginRunnable fails.
     */
    @Override
    public void onRefresh() {
        showFragment();
    }

    /**
     * Runs after onCreateView, so the header views exist when the account read in onCreate is
     * drawn.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateCurrentAccountView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == CommonUtils.getResId("wy_switch_account_ll", "id")) {
            togglePopup();
        } else if (view.getId() == CommonUtils.getResId("wy_other_login_way_iv", "id")) {
            openOtherLogin();
        } else if (view.getId() == CommonUtils.getResId("wy_login_btn", "id")) {
            hideAndLogin();
        }
    }

    /**
     * Only reads the account here; the views are built later in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.currentAccount = bundle.getParcelable(CommonUtils.getString(CommonUtils.getResId("wy_key_account_info", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflateView = inflater.inflate(CommonUtils.getResId("wy_dialog_switch_account", "layout"), container, false);
        inflateView.setOnTouchListener(this);
        initViews(inflateView);
        return inflateView;
    }

    /**
     * The popup lives in its own window anchored to switchLayout, so it is dismissed once this
     * fragment's views are torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissPopup();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Stores accounts as accountList without copying, builds a padded vertical row list inside a
     * scroll view, then creates the popup and shows it at once. The row listeners here act on
     * accounts, the same object as accountList, and match those in refreshAccountList. Each call
     * stores a new popup in accountPopup, and an empty list gives an empty popup.
     */
    @Override
    public void onUsersLoaded(final List<UserInfo> accounts) {
        this.accountList = accounts;
        ScrollView accountListScrollView = new ScrollView(CommonUtils.getContext());
        //设置背景
        accountListScrollView.setBackgroundResource(CommonUtils.getResId("wy_shape_popup_window", "drawable"));
        accountListScrollView.setFillViewport(true);

        this.accountListLayout = new LinearLayout(CommonUtils.getContext());
        this.accountListLayout.setOrientation(LinearLayout.VERTICAL);
        this.accountListLayout.setBackgroundResource(CommonUtils.getResId("wy_shape_popup_window", "drawable"));
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(-1, -2);
        this.accountListLayout.setLayoutParams(accountParams);
        int padding = (int) CommonUtils.getDimension(CommonUtils.getResId("wy_switch_account_down_padding", "dimen"));
        this.accountListLayout.setPadding(padding, padding, padding, padding);
        accountListScrollView.addView(this.accountListLayout);

        int i = 0;
        while (i < accounts.size()) {
            //列表项
            View accountItem = createAccountItem(accounts.get(i), i, new AccountItemListener() {
                public void onDeleteAccount(int position) {
                    if (SwitchLoginAccountFragment.this.checkPresenter()) {
                        UserInfo deletedAccount = accounts.get(position);
                        accounts.remove(position);
                        SwitchLoginAccountFragment.this.refreshAccountList();
                        if (position == 0 && accounts.size() > 0) {
                            SwitchLoginAccountFragment.this.currentAccount = accounts.get(0);
                            SwitchLoginAccountFragment.this.updateCurrentAccountView();
                        }
                        SwitchLoginAccountFragment.this.presenter.onTokenReceived(deletedAccount.getUid());
                    }
                }

                public void onSelectAccount(int position) {
                    SwitchLoginAccountFragment.this.currentAccount = accounts.get(position);
                    SwitchLoginAccountFragment.this.updateCurrentAccountView();
                    SwitchLoginAccountFragment.this.dismissPopup();
                }
            }, accounts.size());
            LinearLayout.LayoutParams accountItemParams = new LinearLayout.LayoutParams(-1, -2);
            this.accountListLayout.addView(accountItem, accountItemParams);
            //分割线
            if (i < accounts.size() - 1) {
                View view = new View(CommonUtils.getContext());
                LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(-1, 1);
                view.setBackgroundColor(-2236963);
                this.accountListLayout.addView(view, divider);
            }
            i++;
        }
        // A height of -2 wraps the content; the width is read from switchLayout at the moment of
        // this call.
        this.accountPopup = new PopupWindow(accountListScrollView, this.switchLayout.getWidth(), -2);
        this.accountPopup.showAsDropDown(this.switchLayout, 0, (int) CommonUtils.getDimension(CommonUtils.getResId("wy_switch_account_down_interval", "dimen")));
    }

    /**
     * Row callbacks get the index the row had when it was built.
     */
    private interface AccountItemListener {
        void onDeleteAccount(int i);

        void onSelectAccount(int i);
    }
}
