/*
 * Shows SDK and package diagnostics and holds a second hidden gesture that triggers a fusion data
 * report. initViews builds one long text from SdkConfig fields, the fusion channel and click ids,
 * the package name and the formatted init-extend JSON. It also shows the input field only for
 * packages that are neither original nor channel packages. Seven quick taps on the title row send
 * the report when the field text equals SdkConfig.lastOrderResult, and tapping the close text pops
 * the back stack.
 */
package com.lorlenix.sdk.user.login.wyaccount.WyForgetPwd;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.JsonUtils;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.ThemeColorHelper;
import com.lorlenix.core.RequestBuilder;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.fusion.FusionUtil;

/**
 * SDK 信息查看页面.
 */
public class WyCheckInfoFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout rootLayout;
    private LinearLayout titleLayout;
    private EditText serverVersionEt;
    private TextView checkInfoTv;
    private TextView closeCheckInfoTv;

    /**
     * Stays empty, leaving a blank debug line in the info text, unless lastPayUrl is exactly
     * "test", in which case it holds lastNoticeId.
     */
    private String debugInfo="";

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

    private void initViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(AppUtils.getResourceId("wy_root_ll", "id"));
        titleLayout= (LinearLayout) view.findViewById(AppUtils.getResourceId("wy_server_version_title_ll", "id"));
        serverVersionEt= (EditText) view.findViewById(AppUtils.getResourceId("wy_server_version_et", "id"));
        checkInfoTv= (TextView) view.findViewById(AppUtils.getResourceId("wy_check_info_tv", "id"));
        closeCheckInfoTv= (TextView) view.findViewById(AppUtils.getResourceId("wy_close_check_info_tv", "id"));
        //添加点击事件
        titleLayout.setOnClickListener(this);
        closeCheckInfoTv.setOnClickListener(this);
        //应用主题配色
        ThemeColorHelper.applyBackground(rootLayout);
        ThemeColorHelper.applyTint(closeCheckInfoTv);
        if(SdkConfig.lastPayUrl.equals("test")){
            debugInfo= SdkConfig.lastNoticeId;
        }
        // Each entry is a fixed label, the raw value and a line break, followed by a " " spacer
        // line. The labels are display text only, and packageId appears twice: once for
        // serverUrlAlt and once for the app's package name.
        checkInfoTv.setText("server_version："
                +SdkConfig.refererUrl+"\n"
                +" \n"
                +" run_env："+SdkConfig.lastPayUrl+"\n"
                +" \n"
                +"timestamp："+SdkConfig.lastOrderId+"\n"
                +" \n"
                +"product_id："+SdkConfig.lastOrderResult+"\n"
                +" \n"
                +"versionId："+SdkConfig.serverUrlBackup+"\n"
                +" \n"
                +"packageId："+SdkConfig.serverUrlAlt+"\n"
                +" \n"
                +"campaignId："+SdkConfig.serverUrlMain+"\n"
                +" \n"
                +"pkgExtend："+SdkConfig.appKeyConfig+"\n"
                +" \n"
                +"otherChannelId："+ FusionUtil.getInstance().getOtherChannelId(AppUtils.getAppContext())+"\n"
                +" \n"
                +"otherClickId："+ FusionUtil.getInstance().getOtherClickId(AppUtils.getAppContext())+"\n"
                +" \n"
                +"wySdkVersion："+SdkConfig.cdnHostA+"\n"
                +" \n"
                +"packageId："+AppUtils.getAppContext().getPackageName()+"\n"
                +" \n"
                +debugInfo+"\n"
                +" \n"
                + JsonUtils.formatJson(RequestBuilder.getInstance().buildInitExtend().toString())
        );
        ThemeColorHelper.applyTextColor(checkInfoTv);
        // Visibility is changed only when it differs from the wanted state. The field ends hidden
        // for original or channel packages and visible for every other package, whatever the
        // layout default is.
        if(FusionUtil.getInstance().isOriginalPackage()||FusionUtil.getInstance().isChannelPackage()){
            if(serverVersionEt.getVisibility()==View.VISIBLE){
                serverVersionEt.setVisibility(View.GONE);
            }
        }else{
            if(serverVersionEt.getVisibility()==View.GONE){
                serverVersionEt.setVisibility(View.VISIBLE);
            }
        }
    }




    /**
     * Newinstance check info fragment.
     *
     * @return the check info fragment
     */
    public static WyCheckInfoFragment newInstance() {
        return new WyCheckInfoFragment();
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("wy_close_check_info_tv", "id")) {
            getFragmentManager().popBackStack();
        }else if(v.getId()==AppUtils.getResourceId("wy_server_version_title_ll", "id")){
            // Uses the same seven-taps-within-2000-ms window as the icon on ForgetPwdFragment.
            // Here, though, the history is cleared only when the typed text matches
            // lastOrderResult, so with other text each further quick tap runs the check again. The
            // value to match is the one shown after the product_id label.
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
            clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
            //连续快速点击且输入内容匹配时上报数据
            if (clickTimes[0] >= (SystemClock.uptimeMillis() - clickIntervalMs)) {
                if(serverVersionEt!=null&&serverVersionEt.getText()!=null&&serverVersionEt.getText().toString().equals(SdkConfig.lastOrderResult)){
                    FusionUtil.getInstance().fusionSdkReportData(getActivity());
                    clickTimes= new long[clickLimit];
                }

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same setup order as the help page: inflate without attaching, register the touch
        // listener, then bind the views.
        View view = inflater.inflate(AppUtils.getResourceId("wy_dialog_check_info", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }


}
