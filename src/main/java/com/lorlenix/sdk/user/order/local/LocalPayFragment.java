/*
 * Shows the local payment page: reads the order id and the created-order body from the fragment
 * arguments in onCreate, then fills the amount and discount summary and the list of payment
 * methods in onCreateView. The continue button sends the chosen method to the presenter, which
 * fetches order extras and calls back showPopup or showPayPage. showPayPage either opens the pay
 * URL outside the page, hands an h5 URL to SplPayFragment, or reports a failure. Cancels and
 * failures go to WyMiddle.sPayCallbackListener and close the pay activity. The paying flag blocks
 * a cancel, and a second h5 launch, once one has started.
 */
package com.lorlenix.sdk.user.order.local;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.FragmentSwitcher;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.ThemeColorHelper;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.ViewUtils2;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.lorlenix.sdk.net.result.ResultOrderExtra.ResultOrderExtraPopup;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.user.order.spl.SplPayFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * Serves as the LocalPayView for a presenter that must be attached through setPresenter before the
 * continue button is used; LocalPayPresenterImpl does this in its own constructor.
 */
public class LocalPayFragment extends BaseFragment
        implements LocalPayView, View.OnClickListener {

    private LinearLayout payContainer;

    private LinearLayout orderInfoLayout;
    private LinearLayout totalAmountLayout;
    private TextView totalTitleView;
    private TextView totalAmountView;
    private LinearLayout discountLayout;
    private TextView discountTitleView;
    private TextView discountAmountView;

    private ImageView closeIcon;
    private LocalPayPresenter presenter;

    private WyPayInfo payInfo;
    /**
     * Created-order data from the arguments; initViews reads the order's amounts and pay_method
     * list from it, and payByMethod reads the chosen method from it.
     */
    private ResultCreateOrderBody orderBody;
    private ListView payMethodList;
    private Button continueButton;
    /**
     * One map per payment method, keyed by the names MyAdapter reads; row i corresponds to index i
     * of pay_method.
     */
    private ArrayList<Map<String, Object>> payMethodItems;
    /**
     * Set once an h5 payment is launched; after that, cancel clicks and further openH5Pay calls
     * return without doing anything.
     */
    private boolean paying = false;
    /**
     * Empty until onCreate reads it from the arguments; it is sent with the order-extra request
     * and passed on to SplPayFragment.
     */
    private String orderId = "";
    private TimerTask timerTask = null;
    /**
     * Index into pay_method of the chosen row. It starts at 0 to match the row MyAdapter first
     * shows as selected, and only the adapter's listener updates it.
     */
    private int selectedPayIndex = 0;
    /**
     * Returns false when no presenter is attached, after writing the parameter error to the file
     * log and showing it as a toast, so the caller can skip the request.
     */
    private boolean checkPresenter() {
        if (this.presenter == null) {
            String logMsg = "" + AppUtils.getStringById(AppUtils.getResourceId("wy_parameter_error", "string")) + ",msg :" + getClass().getSimpleName() + " mPresenter is null";
            FileLogger.error(logMsg);
            ToastUtils.show(logMsg);
            return false;
        }
        return true;
    }

    /**
     * Reports a cancel to the pay listener and closes the page, unless a payment has already been
     * launched.
     */
    private void onCancelClicked() {
        if (paying) {
            return;
        }
        if (WyMiddle.sPayCallbackListener != null) {
            WyMiddle.sPayCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_already_cancel_pay", "string")));
        }
        closePayPage();
    }

    private void initViews(View view) {
        payContainer = (LinearLayout) view.findViewById(AppUtils.getResourceId("wy_pay_ll", "id"));
        this.orderInfoLayout = (LinearLayout) view.findViewById(AppUtils.getResourceId("wy_pay_order_info_ll", "id"));

        this.totalAmountLayout = (LinearLayout) view.findViewById(AppUtils.getResourceId("wy_pay_order_total_amount_ll", "id"));
        this.totalTitleView = (TextView) view.findViewById(AppUtils.getResourceId("wy_pay_order_total_title_tv", "id"));
        this.totalAmountView = (TextView) view.findViewById(AppUtils.getResourceId("wy_pay_order_total_amount_tv", "id"));

        this.discountLayout = (LinearLayout) view.findViewById(AppUtils.getResourceId("wy_pay_order_discount_amount_ll", "id"));
        this.discountTitleView = (TextView) view.findViewById(AppUtils.getResourceId("wy_pay_order_discount_title_tv", "id"));
        this.discountAmountView = (TextView) view.findViewById(AppUtils.getResourceId("wy_pay_order_discount_amount_tv", "id"));

        this.customerServicePhoneTv = (TextView) view.findViewById(AppUtils.getResourceId("wy_customer_service_phone_tv", "id"));

        this.closeIcon = (ImageView) view.findViewById(AppUtils.getResourceId("wy_close_pay_iv", "id"));
        this.continueButton = (Button) view.findViewById(AppUtils.getResourceId("wy_continue_pay_btn", "id"));
        this.payMethodList = (ListView) view.findViewById(AppUtils.getResourceId("wy_pay_list_view", "id"));

        this.closeIcon.setOnClickListener(this);
        this.continueButton.setOnClickListener(this);

        // Without an order body nothing is filled in: the summary keeps its layout visibility and
        // the list gets no adapter, but the theming at the end still runs.
        if (this.orderBody != null && this.orderBody.getOrder() != null) {
            String amountText = this.orderBody.getOrder().getAmount_text();
            // A null amount text hides the whole summary block, while a null discount text hides
            // only the discount row.
            if (amountText != null) {
                if (this.orderInfoLayout.getVisibility() == View.GONE) {
                    this.orderInfoLayout.setVisibility(View.VISIBLE);
                }
                this.totalTitleView.setText(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_order_title", "string")));
                this.totalAmountView.setText(this.orderBody.getOrder().getAmount_text());
                if (this.orderBody.getOrder().getDiscount_text() != null) {
                    if (this.discountLayout.getVisibility() == View.GONE) {
                        this.discountLayout.setVisibility(View.VISIBLE);
                    }
                    this.discountTitleView.setText(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_order_discount_title", "string")));
                    this.discountAmountView.setText(this.orderBody.getOrder().getDiscount_text());
                } else if (this.discountLayout.getVisibility() == View.VISIBLE) {
                    this.discountLayout.setVisibility(View.GONE);
                }
            } else if (this.orderInfoLayout.getVisibility() == View.VISIBLE) {
                this.orderInfoLayout.setVisibility(View.GONE);
            }

            // The button shows the continue label, a space and the raw amount; for example, an
            // amount of 6.00 gives the label followed by " 6.00".
            if (this.orderBody.getOrder().getAmount() != null) {
                String payButtonText = AppUtils.getStringById(AppUtils.getResourceId("wy_pay_continue", "string"))+" " + this.orderBody.getOrder().getAmount();
                this.continueButton.setText(payButtonText);
            } else {
                this.continueButton.setText(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_continue", "string")));
            }

            if (this.orderBody.getOrder().getPay_method() != null) {
                this.payMethodItems = new ArrayList();
                List<ResultCreateOrderPaymentMethod> payMethodList = this.orderBody.getOrder().getPay_method();
                int i = 0;
                // Rows are built in pay_method order, so a list position can be used directly as
                // the index in payByMethod. A null or empty note becomes an empty string, which
                // MyAdapter hides.
                while (i < payMethodList.size()) {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("wy_pay_info_type_title", payMethodList.get(i).getName());
                    paramsMap.put("wy_pay_info_type_note", !TextUtils.isEmpty(payMethodList.get(i).getNote()) ? payMethodList.get(i).getNote() : "");
                    paramsMap.put("wy_pay_left_icon", payMethodList.get(i).getLogo());
                    paramsMap.put("wy_pay_right_icon", AppUtils.getResourceId(i == 0 ? "wy_iv_coupon_true" : "wy_iv_pay_un_check", "drawable"));
                    this.payMethodItems.add(paramsMap);
                    i++;
                }
                MyAdapter adapter = new MyAdapter(this.payMethodItems, AppUtils.getAppContext(), AppUtils.getResourceId("wy_pay_list_item", "layout"));
                this.payMethodList.setAdapter(adapter);
                // The listener only records the position; the adapter redraws the check marks
                // itself.
                adapter.setItemSelectListener(new MyAdapter.ItemSelectListener() {

                    @Override
                    public void onItemSelected(View view, int position, boolean isSelected) {
                        LocalPayFragment.this.selectedPayIndex = position;
                    }
                });
            }
        }
        ThemeColorHelper.applyBackground(this.payContainer);
        ThemeColorHelper.applyTint(this.continueButton);

    }


    /**
     * Sets the customer service text view, when the layout has one, to SdkConfig.nickKey; it is
     * called from onActivityCreated, after initViews has run.
     */
    private void showServicePhone() {
        if (this.customerServicePhoneTv != null) {
            this.customerServicePhoneTv.setText(SdkConfig.nickKey);
        }
    }

    /**
     * Looks up the method at methodIndex and asks the presenter for order extras, using the
     * method's type, order URL and popup flag; the answer comes back later through showPopup or
     * showPayPage. A missing body or a null method is reported through showError, which also
     * closes the page. The order inside the body and its pay_method list must be non-null here,
     * and methodIndex must be within range.
     */
    private void payByMethod(int methodIndex) {
        String err = null;
        if (this.orderBody != null) {
            ResultCreateOrderPaymentMethod paymentMethod = (ResultCreateOrderPaymentMethod) this.orderBody.getOrder().getPay_method().get(methodIndex);
            if (paymentMethod != null) {
                if (checkPresenter()) {
                    this.presenter.fetchOrderExtra(this.orderId, paymentMethod.getType(), paymentMethod.getOrder_url(), paymentMethod.getPopup());
                }
                // Returns even when the presenter check fails, so a missing presenter leaves the
                // page open and sends nothing to the pay listener.
                return;
            }
            err = "resultCreateOrderPaymentMethod is null";
        } else {
            err = "resultCreateOrderBody is null";
        }
        showError(err);
    }

    private void markFinished() {
        paying = true;
    }

    public static LocalPayFragment newInstance() {
        LocalPayFragment fragment = new LocalPayFragment();
        return fragment;
    }

    /**
     * Sets paying before switching fragments, so any later call returns at once and cannot push a
     * second web page.
     */
    private void openH5Pay(String payUrl, boolean showWebPay) {
        if (paying) {
            return;
        }
        markFinished();
        showWebPayPage(payUrl, showWebPay);
    }

    /**
     * Chooses how to open payUrl. Example: payType "alipay_h5" with orderPopup "0" and a non-empty
     * URL passes the h5 check and gives showWebPay false, because the type contains alipay;
     * "card_h5" would give true. A type without h5, or an empty URL, is reported as a
     * configuration failure, which closes the page.
     */
    @Override
    public void showPayPage(String payType, String payUrl, String orderPopup) {
        // "1" means the url is opened outside the pay page
        if (!TextUtils.isEmpty(orderPopup) && orderPopup.equals("1")) {
            // Stores the order id in WyMiddle.wyOrderId before the pay page is closed and the URL
            // is opened externally.
            WyMiddle.wyOrderId = this.orderId;
            closePayPage();
            AppUtils.openWebUrl(payUrl);
            return;
        }
        if (payType.contains("h5") && !payUrl.equals("")) {
            boolean showWebPay = !payType.contains("weixin") && !payType.contains("alipay") && !payType.contains("tt");
            openH5Pay(payUrl, showWebPay);
            return;
        }
        showError("支付配置异常");
        ToastUtils.show("支付配置异常");
    }

    /**
     * Closes the whole pay activity through WyMiddle; it is used after a cancel, a failure or an
     * external pay launch.
     */
    public void closePayPage() {
        WyMiddle.removePayActivity();
    }

    @Override
    public void setPresenter(LocalPayPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Replaces this fragment in the wy_base_fragment container with SplPayFragment. The order id
     * and pay URL go under keys read from string resources, and is_show_web_pay goes under a
     * literal key.
     */
    public void showWebPayPage(String payUrl, boolean showWebPay) {
        Fragment webFragment = SplPayFragment.newInstance();
        Bundle args = new Bundle();
        args.putString(AppUtils.getStringById(AppUtils.getResourceId("wy_order_id", "string")), orderId);
        args.putString(AppUtils.getStringById(AppUtils.getResourceId("wy_key_pay_url", "string")), payUrl);
        args.putBoolean("is_show_web_pay", showWebPay);
        webFragment.setArguments(args);
        FragmentSwitcher.replaceFragment(this.getFragmentManager(), webFragment, AppUtils.getResourceId("wy_base_fragment", "id"));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showServicePhone();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly under the shared clickPay key are dropped before either
        // button is handled.
        if (AppUtils.isRapidClick("clickPay")) {
            return;
        }
        if (v.getId() == AppUtils.getResourceId("wy_close_pay_iv", "id")) {
            onCancelClicked();
        } else if (v.getId() == AppUtils.getResourceId("wy_continue_pay_btn", "id")) {
            payByMethod(this.selectedPayIndex);
        }
    }

    /**
     * Arguments are read here because onCreate runs before onCreateView, so initViews can see the
     * order body. With no arguments, orderId stays empty and orderBody stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.payInfo = args.getParcelable("paymentInfo");
            this.orderId = args.getString(AppUtils.getStringById(AppUtils.getResourceId("wy_order_id", "string")));
            this.orderBody = (ResultCreateOrderBody) args.getSerializable(AppUtils.getStringById(AppUtils.getResourceId("wy_order_info", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(AppUtils.getResourceId("wy_dialog_local_pay", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);

        return view;
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sends the pay-fail text, ",msg:" and the detail to the pay listener if one is set, then
     * closes the pay activity in every case.
     */
    public void showError(String errInfo) {
        if (WyMiddle.sPayCallbackListener != null) {
            WyMiddle.sPayCallbackListener.onFail(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_fail", "string")) + ",msg:" + errInfo);
        }
        closePayPage();
    }

    /**
     * Turns popup settings into dialog options. is_alpha and close_button are true only for "1",
     * which means both must be non-null. Landscape defaults to "0". Width and height are integer
     * dp strings converted to pixels, or 0 when there is no style. shade_close is true unless it
     * is exactly "0", and is_can_back is true only for "1".
     */
    @Override
    public void showPopup(final ResultOrderExtraPopup orderExtraPopup, final String payType, final String payUrl, final String orderPopup) {
        int jsonWidth;
        int jsonHeight;
        boolean isAlpha = orderExtraPopup.getIs_alpha().equals("1");
        boolean canClose = orderExtraPopup.getClose_button().equals("1");
        String orientation = orderExtraPopup.getStyle() != null && orderExtraPopup.getStyle().getLandscape() != null ? orderExtraPopup.getStyle().getLandscape() : "0";
        if (orderExtraPopup.getStyle() != null) {
            jsonWidth = ViewUtils2.dp2px(Integer.parseInt(orderExtraPopup.getStyle().getWidth()));
            jsonHeight = ViewUtils2.dp2px(Integer.parseInt(orderExtraPopup.getStyle().getHeight()));
        } else {
            jsonWidth = 0;
            jsonHeight = 0;
        }
        String url = AppUtils.urlDecode(orderExtraPopup.getUrl());
        boolean isTouchOutsideClose = orderExtraPopup.getShade_close() == null || !orderExtraPopup.getShade_close().equals("0");
        boolean isCanBack = orderExtraPopup.getIs_can_back() != null ? orderExtraPopup.getIs_can_back().equals("1") : false;
        // With an empty decoded URL no dialog opens, and neither showPayPage nor showError is
        // called, so the flow stops here.
        if (!TextUtils.isEmpty(url)) {
            CenterMagnetView.remove();
            WyMiddle.initPopupDialogFrame(getActivity(), jsonWidth, jsonHeight, url,isTouchOutsideClose, isAlpha, canClose, orientation, isCanBack, payType, new CallBackListener<String>() {

                @Override
                public void onSuccess(String result) {
                    // When the dialog succeeds, the flow continues to the usual pay page decision
                    // with the original type, URL and popup flag.
                    LocalPayFragment.this.showPayPage(payType, payUrl, orderPopup);
                }

                @Override
                public void onFail(String msg) {
                    // When the dialog fails, the message is reported as a pay failure and the pay
                    // activity is closed.
                    LocalPayFragment.this.showError(msg);
                }
            });
        }
    }
}
