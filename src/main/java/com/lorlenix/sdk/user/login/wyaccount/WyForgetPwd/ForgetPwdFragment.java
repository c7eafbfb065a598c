/*
 * Shows the password-help page: customer-contact routes read from SdkConfig, plus a hidden way
 * into the SDK info page. onCreateView inflates the layout, and initViews binds views, wires this
 * click listener and applies theme colours. onActivityCreated then fills the row texts and hides
 * each route whose config value is empty. onClick opens a chat link, the dialer or a web page
 * depending on the tapped view. Seven quick taps on the customer icon replace this page with
 * WyCheckInfoFragment.
 */
package com.lorlenix.sdk.user.login.wyaccount.WyForgetPwd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FragmentSwitcher;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.ThemeColorHelper;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.sdk.base.BaseFragment;

/**
 * The type Forget password fragment.
 */
public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {


    private LinearLayout rootLayout;
    private LinearLayout qLayout;
    private LinearLayout phoneLayout;
    private TextView serviceTv;
    private TextView qTv;
    private TextView phoneTv;
    private ImageView customerIconIv;
    private ImageView serviceIv;
    private ImageView qIv;
    private ImageView phoneIv;

    /**
     * 快速点击次数阈值.
     */
    private int clickLimit=7;

    /**
     * 点击事件时间.
     */
    private long[] clickTimes=new long[clickLimit];

    /**
     * 点击间隔时间.
     */
    private long clickIntervalMs=2000;

    /**
     * Must run before onActivityCreated, which reads contactButton, qTv, phoneTv and the row
     * layouts set here; all ids are looked up by resource name through AppUtils.getResourceId.
     */
    private void initViews(View view){
        rootLayout = (LinearLayout) view.findViewById(AppUtils.getResourceId("wy_root_ll", "id"));
        qLayout= (LinearLayout) view.findViewById(AppUtils.getResourceId("wy_please_call_customer_q_ll", "id"));
        phoneLayout= (LinearLayout) view.findViewById(AppUtils.getResourceId("wy_please_call_customer_phone_ll", "id"));
        serviceTv= (TextView) view.findViewById(AppUtils.getResourceId("wy_please_call_customer_service_tv", "id"));
        qTv= (TextView) view.findViewById(AppUtils.getResourceId("wy_please_call_customer_q_tv", "id"));
        phoneTv= (TextView) view.findViewById(AppUtils.getResourceId("wy_please_call_customer_phone_tv", "id"));
        customerIconIv= (ImageView) view.findViewById(AppUtils.getResourceId("wy_customer_icon_iv", "id"));
        contactButton= (Button) view.findViewById(AppUtils.getResourceId("wy_contact_customer", "id"));

        serviceIv= (ImageView) view.findViewById(AppUtils.getResourceId("wy_please_call_customer_service_iv", "id"));
        qIv= (ImageView) view.findViewById(AppUtils.getResourceId("wy_please_call_customer_q_iv", "id"));
        phoneIv= (ImageView) view.findViewById(AppUtils.getResourceId("wy_please_call_customer_phone_iv", "id"));
        //添加点击事件
        contactButton.setOnClickListener(this);
        qTv.setOnClickListener(this);
        phoneTv.setOnClickListener(this);
        customerIconIv.setOnClickListener(this);
        //应用主题配色
        ThemeColorHelper.applyBackground(rootLayout);
        ThemeColorHelper.applyTint(contactButton);
        ThemeColorHelper.applyTint(customerIconIv);
        ThemeColorHelper.applyTint(serviceIv);
        ThemeColorHelper.applyTint(qIv);
        ThemeColorHelper.applyTint(phoneIv);
        ThemeColorHelper.applyTextColor(serviceTv);
        ThemeColorHelper.applyTextColor(qTv);
        ThemeColorHelper.applyTextColor(phoneTv);
    }


    private Button contactButton;


    /**
     * Newinstance forget password fragment.
     *
     * @return the forget password fragment
     */
    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    private void showCheckInfoFragment() {
        WyCheckInfoFragment wyPopFragment = WyCheckInfoFragment.newInstance();
        // Replaces whatever fragment sits in the wy_base_fragment container; whether this page
        // stays on the back stack is left to FragmentSwitcher.
        FragmentSwitcher.replaceFragment(getFragmentManager(), wyPopFragment, AppUtils.getResourceId("wy_base_fragment", "id"));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each route appears only when its value is set. An empty phoneKey hides the web contact
        // button, an empty emailKey hides the whole chat row, and an empty nickKey hides the phone
        // row. Otherwise the label string followed by the value becomes the row text.
        if (TextUtils.isEmpty(SdkConfig.phoneKey)) {
            contactButton.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(SdkConfig.emailKey)){
            String text=AppUtils.getStringById(AppUtils.getResourceId("wy_contact_customer_q", "string"));
            qTv.setText(text+SdkConfig.emailKey);
        }else{
            qLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(SdkConfig.nickKey)){
            String text=AppUtils.getStringById(AppUtils.getResourceId("wy_contact_customer_service", "string"));
            phoneTv.setText(text+SdkConfig.nickKey);
        }else{
            phoneLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("wy_back_login_btn", "id")) {
            getFragmentManager().popBackStack();
        } else if(v.getId() == AppUtils.getResourceId("wy_please_call_customer_q_tv", "id")){
            try {
                // 打开QQ客服会话
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + SdkConfig.emailKey+"&version=1";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_check_client_install", "string")));
            }
        } else if(v.getId() == AppUtils.getResourceId("wy_please_call_customer_phone_tv", "id")){
            // ACTION_DIAL only fills in the dialer, so no call permission is needed. Without a
            // dialer app, a toast is shown instead of a crash.
            Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + SdkConfig.nickKey));
            try {
                startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_check_client_install", "string")));
            }

        } else if(v.getId() == AppUtils.getResourceId("wy_customer_icon_iv", "id")){
            // Shifts the tap history one slot left and stores this tap last, so the check passes
            // only when the oldest of the last seven taps is at most 2000 ms old. For taps at 0,
            // 300 … 1800 ms, 0 ≥ 1800 − 2000 holds, so the seventh tap opens the info page.
            // Clearing the array afterwards means the next opening needs seven fresh taps.
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
            clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
            if (clickTimes[0] >= (SystemClock.uptimeMillis() - clickIntervalMs)) {
                showCheckInfoFragment();
                clickTimes= new long[clickLimit];
            }

        } else if(v.getId() == AppUtils.getResourceId("wy_contact_customer", "id")){
            // openWebUrl gets the raw phoneKey value, and the emptiness check keeps the call from
            // running without one.
            if (!TextUtils.isEmpty(SdkConfig.phoneKey)) {
                AppUtils.openWebUrl(SdkConfig.phoneKey);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, so attaching is left to the fragment
        // manager. The root view gets this fragment as its touch listener, which relies on
        // BaseFragment implementing View.OnTouchListener.
        View view = inflater.inflate(AppUtils.getResourceId("wy_dialog_forget_pwd", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
