/*
 * Drives the order-status check screen shown after a payment is launched elsewhere. Tapping
 * "cancelled" or "completed" starts a visible countdown. If an order id is present, it also starts
 * a timer whose messages make OrderPollCallback call queryOrderStatus with a fresh
 * OrderPollListener. That listener ends the check on the first success, or when the static
 * failCount reaches the limit set by the button; the countdown ends it on expiry. finishCheck
 * stops both timers, reports the outcome through WyMiddle.sPayCallbackListener and removes the pay
 * activity. Paid orders flagged for reporting are passed to FusionUtil at most once per process,
 * tracked in FusedOrderIds.
 */
package com.lorlenix.sdk.user.order.spl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.io.reactivex.annotations.NonNull;
import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.ThemeColorHelper;
import com.lorlenix.core.BaseApi;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.RequestBuilder;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultCheckOrder.ResultCheckOrder;
import com.lorlenix.sdk.net.result.ResultCheckOrder.ResultCheckOrderBody;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Pay状态查询
 */
public class CheckPayStatusFragment extends BaseFragment implements View.OnClickListener {

    private TextView alreadyCancelPayTv;
    private TextView alreadyCompletePayTv;

    private TextView countDownTv;
    private TextView callCustomerTv;

    private LinearLayout adkPayLayout;
    private LinearLayout countDownLayout;
    private RelativeLayout payStatusLayout;
    /**
     * Runs the on-screen seconds countdown; finishCheck cancels it and sets it back to null.
     */
    private CountDownTimer countDownTimer;

    /*轮询工具*/
    private static Timer pollTimer;
    /**
     * Both poll fields are static, so every instance of this fragment shares them; startPolling
     * creates them only while pollTimer is null, and finishCheck cancels and nulls both.
     */
    private static TimerTask pollTask;

    /*订单号*/
    private String orderId = "";

    /*查单回调*/
    private CallBackListener<String> resultListener;

    /*查单失败次数*/
    static int failCount;

    /**
     * Set to true only by OrderPollListener.onSuccess, just before it calls finishCheck, which
     * picks the success or the fail callback from this flag.
     */
    boolean paySuccess = false;

    /**
     * Inflates the layout, reads the order id from the arguments and wires the views; polling
     * starts on a button click, not on creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("wy_dialog_check_order", "layout"), container, false);
        view.setOnTouchListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key comes from a string resource, the same one SplPayFragment.openCheckFragment
            // writes with; a missing key gives null here, which startCheckOrder treats as no order
            // to poll.
            orderId = arguments.getString(AppUtils.getStringById(AppUtils.getResourceId("wy_order_id", "string")));
            // The global id is cleared once copied, so from here on only this fragment's orderId
            // field holds it.
            WyMiddle.wyOrderId = "";
        }

        initViews(view);
        return view;
    }

    private void removePayActivity() {
        WyMiddle.removePayActivity();
    }

    /*初始化控件*/
    private void initViews(View view) {

        payStatusLayout = view.findViewById(AppUtils.getResourceId("wy_pay_status_ly", "id"));
        adkPayLayout = view.findViewById(AppUtils.getResourceId("wy_adk_pay_ly", "id"));
        countDownLayout = view.findViewById(AppUtils.getResourceId("wy_count_down_pb_ly", "id"));

        alreadyCancelPayTv = view.findViewById(AppUtils.getResourceId("wy_already_cancel_pay_tv", "id"));
        alreadyCompletePayTv = view.findViewById(AppUtils.getResourceId("wy_already_complete_pay_tv", "id"));

        countDownTv = view.findViewById(AppUtils.getResourceId("wy_count_down_tv", "id"));
        callCustomerTv = view.findViewById(AppUtils.getResourceId("wy_please_call_customer_q_tv", "id"));

        callCustomerTv.setOnClickListener(this);
        alreadyCancelPayTv.setOnClickListener(this);
        alreadyCompletePayTv.setOnClickListener(this);

        // The contact line shows the resource prefix followed by SdkConfig.emailKey; with an empty
        // or null key the line is hidden, so its click branch in onClick is never reached.
        if(!TextUtils.isEmpty(SdkConfig.emailKey)) {
            String string = AppUtils.getStringById(AppUtils.getResourceId("wy_contact_customer_q", "string"));
            String text = string + SdkConfig.emailKey;
            callCustomerTv.setText(text);
        } else {
            callCustomerTv.setVisibility(View.GONE);
        }

        ThemeColorHelper.applyBackground(payStatusLayout);
        ThemeColorHelper.applyBackground(adkPayLayout);
        ThemeColorHelper.applyBackground(countDownLayout);

        ThemeColorHelper.applyTint(alreadyCompletePayTv);
        ThemeColorHelper.applyTint(alreadyCancelPayTv);
        ThemeColorHelper.applyTextColor(callCustomerTv);

    }

    /*开始轮询订单*/
    private void startCheckOrder(int count) {
        // Hides the two action buttons, shows the countdown and starts polling. count is the
        // number of failed queries after which polling gives up: 2 from the cancel button, 6 from
        // the complete button.
        FileLogger.error("startCheckOrder：" + count);
        adkPayLayout.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.VISIBLE);
        // The duration is the resource integer in seconds times 1000, with a tick every second;
        // onTick shows whole seconds left, so 12500 ms remaining is shown as 12.
        countDownTimer = new CountDownTimer(AppUtils.getInteger(AppUtils.getResourceId("wy_check_order_refresh", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long l) {
                countDownTv.setText(l / 1000 + "");
            }

            @Override
            public void onFinish() {
                // On expiry the shared fail counter is reset so the next check starts from zero;
                // the check then ends as a failure unless a success has already set paySuccess.
                failCount = 0;
                finishCheck();
            }
        }.start();
        // The countdown is already running at this point, so with a null or empty order id no
        // query is made, and the screen still closes with a failure report when the countdown
        // expires.
        if (orderId == null) {
            return;
        }
        if (!orderId.equals("")) {
            startPolling(orderId, count);
        }
    }

    /**
     * Shared exit for a success, for reaching the fail limit and for countdown expiry. It stops
     * the countdown and the static poll timer and task so no more queries are posted, then reports
     * the outcome and closes the pay activity.
     */
    final void finishCheck() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        // The reported text comes from the wy_pay_success or wy_pay_fail string; with no global
        // pay listener set, nothing is reported but the activity is still removed.
        if (paySuccess) {
            if (WyMiddle.sPayCallbackListener != null) {
                String string = AppUtils.getStringById(AppUtils.getResourceId("wy_pay_success", "string"));
                WyMiddle.sPayCallbackListener.onSuccess(string);
            }

        } else {
            if (WyMiddle.sPayCallbackListener != null) {
                String string = AppUtils.getStringById(AppUtils.getResourceId("wy_pay_fail", "string"));
                WyMiddle.sPayCallbackListener.onFail(string);
            }
        }
        removePayActivity();
    }

    /*开始轮询*/
    private void startPolling(String orderId, int failCount) {
        // The Handler is bound to the looper of the calling thread, the main thread when reached
        // from onClick, so queries start there even though the TimerTask runs on the Timer's own
        // thread. The count passed in becomes OrderPollCallback.failLimit.
        Handler pollHandler = new Handler(new OrderPollCallback(this, orderId, failCount));
        // An existing timer is left as is, so a second call schedules nothing new and the handler
        // just created receives no messages.
        if (pollTimer == null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    pollHandler.sendMessage(message);
                }
            };
            /*
             * 延迟500 ms后开始执行，之后每2000 ms执行一次
             */
            pollTimer = new Timer(true);
            // The daemon timer first runs after 500 ms and then every 2000 ms, so queries go out
            // at about 0.5 s, 2.5 s, 4.5 s and so on until finishCheck cancels it.
            pollTimer.schedule(pollTask, 500, 2000);
        }
    }

    /**
     * 查询订单状态
     *
     * @param orderId  订单号
     * @param listener 回调
     */
    public void queryOrderStatus(String orderId, CallBackListener<String> listener) {
        // The listener is stored in a field and read only when the response arrives, so a response
        // that lands after a newer call goes to the newest listener. Every outcome calls
        // onFail("fail") except two: a paid order calls onSuccess, and a pay_status other than "0"
        // or "1" calls neither and leaves the fail count unchanged.
        this.resultListener = listener;
        BaseApi.getInstance().checkOrder(RequestBuilder.getInstance().checkOrder(orderId),
                new WyObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        FileLogger.error("订单查询错误，请检查");
                        if (resultListener != null) {
                            resultListener.onFail("fail");
                        }
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        super.onNext(responseBody);
                        try {
                            // A null parsed body counts as a failed query.
                            ResultCheckOrderBody resultCheckOrderBody = getBody(ResultCheckOrderBody.class);
                            if (resultCheckOrderBody == null) {
                                if (resultListener == null) {
                                    return;
                                }
                                resultListener.onFail("fail");
                                return;
                            }
                            // Any status other than "ok" is a failed query, and the server's error
                            // message is logged.
                            if (!resultCheckOrderBody.getStatus().equals("ok")) {
                                if (resultListener != null) {
                                    resultListener.onFail("fail");
                                }
                                FileLogger.errorLong(resultCheckOrderBody.getErrmsg());
                                return;
                            }
                            String orderId = "";
                            String report = "";
                            String total = "";
                            String pay_status = "";
                            ResultCheckOrder order = resultCheckOrderBody.getOrder();
                            if (order != null) {
                                orderId = resultCheckOrderBody.getOrder().getId() != null ? resultCheckOrderBody.getOrder().getId() : "";
                                total = resultCheckOrderBody.getOrder().getAmount() != null ? resultCheckOrderBody.getOrder().getAmount() : "";
                                pay_status = resultCheckOrderBody.getOrder().getPay_status() != null ? resultCheckOrderBody.getOrder().getPay_status() : "";
                                report = resultCheckOrderBody.getOrder().getReport() != null ? resultCheckOrderBody.getOrder().getReport() : "";
                            }
                            // Missing order fields default to empty strings, so an absent order or
                            // pay_status matches neither branch below and the poll simply
                            // continues.
                            if (pay_status.equals("1")) {
                                // The payment goes to FusionUtil only when the server sets report
                                // to "1", the app is not the original package, and this order id
                                // has not been reported in this process. The id is recorded before
                                // the call, so later polls of the same order skip it.
                                if (report.equals("1") && !FusionUtil.getInstance().isOriginalPackage() && !FusedOrderIds.getInstance().containsOrderId(orderId)) {
                                    FusedOrderIds.getInstance().addOrderId(orderId);
                                    FusionUtil.getInstance().fusionPayAction(orderId, SdkConfig.pwdStorageKey, total);
                                    // The extra logging happens only when SdkConfig.payStatus is
                                    // "1".
                                    if (SdkConfig.payStatus.equals("1")) {
                                        FusedOrderIds.getInstance().printOrderIds(); // 确认orderId是否存入集合
                                        FileLogger.error("新的orderId: " + orderId + " 已存入集合");
                                    }
                                } else {
                                    if (SdkConfig.payStatus.equals("1")) {
                                        FileLogger.error("orderId: " + orderId + " 已存在，无需重复处理");
                                    }
                                }
                                FileLogger.error("report:" + report);
                                if (resultListener != null) {
                                    resultListener.onSuccess("success");
                                }
                            } else {
                                // Only "0" counts as a failure; an unknown status is ignored, so
                                // the query neither succeeds nor adds to the fail count.
                                if (pay_status.equals("0")) {
                                    if (resultListener != null) {
                                        resultListener.onFail("fail");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while reading the body is reported as a failed query.
                            e.printStackTrace();
                            if (resultListener != null) {
                                resultListener.onFail("fail");
                            }
                        }

                    }
                });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Takes focus so the key listener gets key events. The listener returns true only for the back
     * key's ACTION_UP (value 1), marking that release as handled by this view; every other key
     * event passes on.
     */
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return 1 == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }

    /**
     * The two status buttons differ only in the fail limit they pass. The contact line opens a
     * chat deep link with emailKey as its uin parameter, and shows a toast when no app can handle
     * it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("wy_already_cancel_pay_tv", "id")) {
            startCheckOrder(2);
        } else if (v.getId() == AppUtils.getResourceId("wy_already_complete_pay_tv", "id")) {
            startCheckOrder(6);
        } else if (v.getId() == AppUtils.getResourceId("wy_please_call_customer_q_tv", "id")) {
            try {
                String url = "mqqwpa://im/chat?chat_type=wpa&" + "uin=" + SdkConfig.emailKey + "&version=1";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException ae) {
                String string = AppUtils.getStringById(AppUtils.getResourceId("wy_check_client_install", "string"));
                ToastUtils.showToast(string);
            }
        }
    }
}
