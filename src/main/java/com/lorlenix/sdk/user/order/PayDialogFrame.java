/*
 * Runs the payment dialog as one shared instance. show stores the pay details and shows that
 * instance, and onCreate validates them and starts order creation through CreateOrderPresenter.
 * onOrderCreated then swaps in a LocalPayFragment carrying the order. Failures go through
 * onPayResult, which notifies the pay callback, shows the center ball and the message, and removes
 * the dialog. onRemove dismisses the static instance and sets it to null, so the next getInstance
 * builds a new dialog, and onCreate stops early when a failed check has already cleared it.
 */
package com.lorlenix.sdk.user.order;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.CreateOrderPresenter;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.PayOrderView;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.sdk.api.InitUtil;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.BaseDialogFragment;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.sdk.ui.CommonDialog;
import com.lorlenix.sdk.user.order.local.LocalPayFragment;
import com.lorlenix.sdk.user.order.local.LocalPayModel;
import com.lorlenix.sdk.user.order.local.LocalPayPresenterImpl;

//支付dialogFrame
public class PayDialogFrame extends BaseDialogFragment implements PayOrderView {

    /**
     * Read only for the error log line written when pay info is missing in onCreate.
     */
    private String orderId;
    private WyPayInfo payInfo;
    private OrderPresenter presenter;
    /**
     * Volatile so the double-checked getInstance sees a fully built dialog across threads; it is
     * reset to null by onRemove.
     */
    public static volatile PayDialogFrame instance;

    //单例模式
    public static PayDialogFrame getInstance() {
        if (instance == null) {
            synchronized (PayDialogFrame.class) {//双重检查单例
                if (instance == null) {
                    instance = new PayDialogFrame();
                }
            }
        }
        return instance;
    }

    private void checkPayInfo() {
        // All seven fields must be non-empty. A single empty field, for example the role level,
        // reports failure with the uid in the message, logs the whole pay info and removes the
        // dialog.
        if (TextUtils.isEmpty(payInfo.getCpBillNo())
                || TextUtils.isEmpty(payInfo.getOrderAmount())
                || TextUtils.isEmpty(payInfo.getUid())
                || TextUtils.isEmpty(payInfo.getServerId())
                || TextUtils.isEmpty(payInfo.getRoleId())
                || TextUtils.isEmpty(payInfo.getRoleName())
                || TextUtils.isEmpty((payInfo.getRoleLevel()))) {
            String msg = AppUtils.getStringById(AppUtils.getResourceId("wy_input_completely", "string")) + ",msg:" + "uid:" + payInfo.getUid();
            onPayResult(msg);
            FileLogger.error("pay接口参数异常：" + payInfo.toString());
            // onPayResult has already called onRemove, so this call finds instance null and does
            // nothing.
            onRemove();
        }
    }

    @Override
    public void setPresenter(OrderPresenter presenter) {
        this.presenter = presenter;
    }

    public void show(Activity activity, WyPayInfo payInfo, String orderId, boolean mIsCoinPay) {
        this.payInfo = payInfo;
        this.orderId = orderId;
        // The coin-pay flag is global in WyMiddle and decides in onCreate whether the seven-field
        // check runs.
        WyMiddle.mIsCoinPay = mIsCoinPay;

        if (activity != null) {
            // Shows the shared instance, not this, so show is expected to be called on
            // getInstance().
            instance.show(activity.getFragmentManager(), "pay");
            // Not cancelable, so the dialog is not dismissed by back press or by a touch outside
            // it.
            instance.setCancelable(false);
        } else {
            // Without an activity nothing is shown, and the pay details just set stay stored on
            // this object.
            ToastUtils.showToast(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_parameter_error", "string")));
            FileLogger.error("支付参数异常，检测到空值参数");
        }
    }

    @Override
    public void onOrderCreated(ResultCreateOrderBody resultCreateOrderBody) {
        // The pay info, the whole order body and its id travel in the arguments; the last two use
        // keys read from string resources, which the receiving fragment has to read with the same
        // keys.
        LocalPayFragment localPayFragment = LocalPayFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable("paymentInfo", payInfo);
        bundle.putSerializable(AppUtils.getStringById(AppUtils.getResourceId("wy_order_info", "string")), resultCreateOrderBody);
        bundle.putString(AppUtils.getStringById(AppUtils.getResourceId("wy_order_id", "string")), resultCreateOrderBody.getOrder().getId());
        localPayFragment.setArguments(bundle);
        LocalPayModel model = new LocalPayModel();
        // The presenter object is not kept here; it is only constructed with the model and the
        // fragment.
        new LocalPayPresenterImpl(model, localPayFragment);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(AppUtils.getResourceId("wy_base_fragment", "id"), localPayFragment);
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved, where commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with a transparent theme looked up by name.
        setStyle(DialogFragment.STYLE_NO_FRAME, AppUtils.getResourceId("wy_transparent_theme", "style"));
        if (payInfo != null) {
            // Coin payments skip the seven-field check.
            if (!WyMiddle.mIsCoinPay) {
                checkPayInfo();
            }
            // A failed check has removed the instance: no order is created.
            if (instance == null) {
                return;
            }
            OrderModel model = new OrderModel();
            // Order creation starts here, so it runs once each time a dialog instance is created.
            CreateOrderPresenter presenter = new CreateOrderPresenter(this, model);
            presenter.start();
        } else {
            // Missing pay info is both toasted and reported as a failure, and onPayResult then
            // removes the dialog.
            showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_input_completely", "string")) + ",msg:mWyPayInfo is null");
            onPayResult(AppUtils.getStringById(AppUtils.getResourceId("wy_input_completely", "string")) + ",msg:mWyPayInfo is null");
            FileLogger.error("pay接口onCreate参数异常,mWyPayInfo is null,wyOrderId:" + orderId);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(AppUtils.getResourceId("wy_dialog_pay", "layout"), container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onRemove() {
        // Once instance is null, further calls do nothing.
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    // 支付失败：通知回调并弹窗提示
    @Override
    public void onPayResult(String msg) {
        CallBackListener<String> sPayCallbackListener = WyMiddle.sPayCallbackListener;
        if (sPayCallbackListener != null) {
            // The callback always gets the fixed pay-fail string, not msg; msg is only shown to
            // the user.
            sPayCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_fail", "string")));
        }
        // InitUtil.isShowCenterBall is set before WyMiddle.showCenterBall is called.
        InitUtil.isShowCenterBall = true;
        WyMiddle.showCenterBall();
        Activity activity = null;
        // Falls back to WyMiddle.mainActivity when this fragment has no activity; with neither
        // available, msg becomes a long toast.
        if (getActivity() != null) {
            activity = getActivity();
        } else if (WyMiddle.mainActivity != null) {
            activity = WyMiddle.mainActivity;
        }
        if (activity != null) {
            CommonDialog commonDialog = new CommonDialog(activity, true, AppUtils.getResourceId("wy_my_dialog", "style"), msg, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                }
            });
            // Only the confirm text is set; the cancel and title texts are empty.
            commonDialog.setSureText(AppUtils.getStringById(AppUtils.getResourceId("wy_game_confirm", "string"))).setCancelText("").setTitleText("").show();
        } else {
            ToastUtils.showLongToast(msg);
        }


        // Each call ends by dismissing and clearing the shared instance.
        onRemove();
    }

    public void showMsg(String msg) {
        ToastUtils.showLongToast(msg);
    }

    @Override
    public WyPayInfo getPayInfo() {
        // Returns payInfo as stored, which is null until show has set it.
        if (payInfo != null) {
            return payInfo;
        }
        return null;
    }
}
