/*
 * Collects a real name and an ID card number, checks them locally, and sends them to the real-name
 * endpoint through BaseApi for the account passed in as a parcelable argument. onCreateView reads
 * that argument and wires the views. The finish button leads through submitRealName to
 * requestRealName, whose observer reports to WySDK.sCallBackListenerRealName and, on success,
 * closes the login panel through WyMiddle. The close button closes the panel at once without any
 * request. onResume makes the root view take focus so its key listener can act on Back.
 */
package com.lorlenix.sdk.user.login.realname;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlenix.io.reactivex.annotations.NonNull;
import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.core.AnimUtils;
import com.lorlenix.core.CommonUtils;
import com.lorlenix.core.BaseApi;
import com.lorlenix.core.ImageLoader;
import com.lorlenix.core.LogUtils;
import com.lorlenix.core.RequestBuilder;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.RealNameInfo;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultRealName.ResultRealNameBody;
import com.lorlenix.sdk.utils.MarqueTextView;

public class RealNameFragment extends BaseFragment implements View.OnClickListener {

    private ImageView closeButton;
    private LinearLayout realNameLayout;
    /**
     * Account this form verifies. It is read from the arguments in onCreateView and passed
     * unchanged to the request and to the panel close, and it stays null when no arguments were
     * given.
     */
    private UserInfo accountInfo;
    private ImageView backgroundImage;
    private LinearLayout backgroundLayout;
    private EditText nameEdit;
    private EditText idCardEdit;
    private Button finishButton;

    private void initViews(View view) {
        realNameLayout = (LinearLayout) view.findViewById(CommonUtils.getResId("wy_real_name_ll", "id"));
        nameEdit = (EditText) view.findViewById(CommonUtils.getResId("wy_real_name_et", "id"));
        idCardEdit = (EditText) view.findViewById(CommonUtils.getResId("wy_real_id_card_et", "id"));
        finishButton = (Button) view.findViewById(CommonUtils.getResId("wy_finish_btn", "id"));
        closeButton = (ImageView) view.findViewById(CommonUtils.getResId("wy_close_real_name_btn", "id"));
        backgroundLayout = (LinearLayout) view.findViewById(CommonUtils.getResId("wy_real_name_bg_ll", "id"));
        backgroundImage = (ImageView) view.findViewById(CommonUtils.getResId("wy_real_name_bg_iv", "id"));

        // The background area follows the configured URL: it is shown and loaded when one is set
        // and collapsed otherwise, so the layout's default visibility does not matter.
        if (!TextUtils.isEmpty(SdkConfig.realNameBgUrl)) {
            if (backgroundLayout.getVisibility() == View.GONE)
                backgroundLayout.setVisibility(View.VISIBLE);
            ImageLoader.showImage(SdkConfig.realNameBgUrl, backgroundImage);
        } else if (backgroundLayout.getVisibility() == View.VISIBLE) {
            backgroundLayout.setVisibility(View.GONE);
        }

        // When the post-login actions hold "real_name_must", the close button is hidden. The Back key is also
        // swallowed in onResume, so the user can only leave by verifying.
        if (SdkConfig.lastUrlCache != null && SdkConfig.lastUrlCache.contains("real_name_must")) {
            closeButton.setVisibility(View.GONE);
        }

        MarqueTextView.hideKeyboardOnFocusLost(idCardEdit);

        // Both buttons go to onClick, which tells them apart by resource ID.
        finishButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        AnimUtils.animateLayout(realNameLayout);
        AnimUtils.animateView(finishButton);
    }

    /**
     * 提交实名认证
     */
    private void submitRealName(UserInfo accountInfo) {
        // Both values are trimmed, so input of only spaces counts as empty. The request is sent
        // only when both are non-empty and the ID passes CommonUtils.isIdCardNumber; any other
        // case shows one toast and sends nothing.
        String idCard = getIdCard();
        String realName = getRealName();
        if (!TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(realName)
                && CommonUtils.isIdCardNumber(idCard)) {
            requestRealName(idCard, realName, accountInfo);
        } else {
            showMsg(CommonUtils.getString(CommonUtils.getResId("wy_input_correct_identification_info", "string")));
        }

    }

    private void showMsg(String msg) {
        ToastUtils.show(msg);
    }
    /**
     * Reads the bound field, so it works only after initViews has set idCardEdit; before that the
     * field is null.
     */
    public String getIdCard() {
        return idCardEdit.getText().toString().trim();
    }

    public String getRealName() {
        return nameEdit.getText().toString().trim();
    }

    /**
     * 请求实名认证
     *
     * @param idNumber 实名认证身份证号
     * @param realName 实名名字
     */
    public void requestRealName(final String idNumber, final String realName, final UserInfo accountInfo) {
        // This one ticket value is handed to the observer, to the fusion real-name action and to
        // the panel close, so all three see the same value.
        final String ticket = "";
        BaseApi.getInstance()
                .realName(RequestBuilder.getInstance().realName(idNumber, realName, accountInfo), new WyObserver<ResponseBody>(ticket) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport or network failures land here: the listener gets the network
                        // error text with the throwable appended, and no toast is shown.
                        super.onError(e);
                        CallBackListener cb = WySDK.sCallBackListenerRealName;
                        if (cb != null) {
                            cb.onFail(CommonUtils.getString(CommonUtils.getResId("wy_net_work_error", "string"))
                                    + ",msg:" + e);
                        }
                        LogUtils.error("实名认证错误，请检查");
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        super.onNext(responseBody);
                        try {

                            // getBody turns the response into a ResultRealNameBody; a null result
                            // goes to the generic failure branch below.
                            ResultRealNameBody realNameBody = getBody(ResultRealNameBody.class);
                            if (realNameBody != null) {
                                // "ok" is the only success status. Any other status passes the
                                // server's errmsg to the listener and shows it as a toast. A null
                                // status makes equals throw, and the catch then reports the
                                // failure.
                                if (realNameBody.getStatus().equals("ok")) {
                                    //回调客户端实名认证结果
                                    RealNameInfo realNameInfo = new RealNameInfo(realName, idNumber);
                                    // The listener receives the trimmed name and ID as the user
                                    // entered them, not values returned by the server.
                                    CallBackListener<RealNameInfo> cb = WySDK.sCallBackListenerRealName;
                                    if (cb != null) {
                                        cb.onSuccess(realNameInfo);
                                    }

                                    FusionUtil.getInstance().fusionRealNameAction(ticket);

                                    showMsg(CommonUtils.getString(CommonUtils.getResId("wy_real_name_success", "string")));

                                    //客户端动画关闭
                                    closeLoginView(true, RealNameFragment.this.accountInfo, ticket);
                                    // Suppresses the activity transition animation. The close just
                                    // above uses the fragment's accountInfo field, not the
                                    // parameter of the same name.
                                    getActivity().overridePendingTransition(0, 0);
                                } else {
                                    //认证异常
                                    CallBackListener<RealNameInfo> cb = WySDK.sCallBackListenerRealName;
                                    if (cb != null) {
                                        cb.onFail(realNameBody.getErrmsg());
                                    }
                                    LogUtils.warn(realNameBody.getErrmsg());
                                    showMsg(realNameBody.getErrmsg());
                                }
                            } else {
                                // No parsed body: the listener gets the failure text with a fixed
                                // note, and the user sees only the failure text.
                                CallBackListener cb = WySDK.sCallBackListenerRealName;
                                if (cb != null) {
                                    cb.onFail(CommonUtils.getString(CommonUtils.getResId("wy_real_name_fail", "string"))
                                            + ",msg:resultRealNameBody is null");
                                }
                                //实名认证异常
                                showMsg(CommonUtils.getString(CommonUtils.getResId("wy_real_name_fail", "string")));
                            }
                        } catch (Exception e) {
                            // Any exception thrown while parsing or in the success steps
                            // (callbacks, toast, panel close) ends here. The listener gets the
                            // failure text plus the exception, but no toast is shown.
                            CallBackListener cb = WySDK.sCallBackListenerRealName;
                            if (cb != null) {
                                cb.onFail(CommonUtils.getString(CommonUtils.getResId("wy_real_name_fail", "string"))
                                        + ",msg:" + e);
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                });

    }

    /**
     * 通知上层面板结果
     *
     * @param isSuccess   面板结果是否成功
     * @param accountInfo 账号信息
     * @param session     登录验证秘钥
     */
    public void closeLoginView(boolean isSuccess, UserInfo accountInfo, String session) {
        // Shared exit for the success path and the close button; the session is forwarded
        // unchanged.
        WyMiddle.removeLoginView(isSuccess, accountInfo, session);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // The close button reports isSuccess true with the account from the arguments, without
        // sending a verification request.
        if (view.getId() == CommonUtils.getResId("wy_close_real_name_btn", "id")) {
            closeLoginView(true, accountInfo, "");
        } else if (view.getId() == CommonUtils.getResId("wy_finish_btn", "id")) {
            submitRealName(accountInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflateView = inflater.inflate(CommonUtils.getResId("wy_dialog_real_name", "layout"), container, false);
        // The fragment itself handles touches on the root view; it is a touch listener through
        // BaseFragment.
        inflateView.setOnTouchListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key comes from a string resource; SwitchLoginAccountFragment.onUserLoaded stores
            // the account under the same key.
            accountInfo = arguments.getParcelable(CommonUtils.getString(CommonUtils.getResId("wy_key_account_info", "string")));
        }
        initViews(inflateView);
        return inflateView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or it gets no key events
        // and the listener below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only for the release of Back, which consumes it; the Back press and
                // every other key return false and pass on.
                return (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
    }
}
