/*
 * Creates an order for the view's pay info when start is called, and turns the reply into either
 * onOrderCreated or onOrderFailed on the view. On success it copies up to four payment methods
 * from the reply into the static first-to-fourth pay fields of SdkConfig before notifying the
 * view. It also passes the order id to FusionUtil. The constructor registers this presenter on the
 * view, so getPayInfo must return the payment details by the time start runs. Unreadable replies,
 * non-ok statuses, exceptions and network errors all end in onOrderFailed with a message.
 */
package com.lorlenix.sdk.user.order;

import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.lorlenix.sdk.utils.CommonUtils;
import com.lorlenix.sdk.utils.LogUtils;

import java.util.List;

public class OrderPresenterImpl implements OrderPresenter {

    private OrderView view;
    private OrderModelContract model;

    public OrderPresenterImpl(OrderView view, OrderModelContract model) {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // getPayInfo is read here for the request and again later when the order id is passed to
        // FusionUtil.
        model.createOrder(view.getPayInfo(), new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody body) {
                super.onNext(body);
                try {
                    ResultCreateOrderBody resultCreateOrderBody = this.getBody(ResultCreateOrderBody.class);
                    if (resultCreateOrderBody != null) {
                        if (resultCreateOrderBody.getStatus().equals("ok")) {
                            // Both the order and its payment method list must be present;
                            // otherwise the view gets the request-failure text even though the
                            // status was ok.
                            if (resultCreateOrderBody.getOrder() != null && resultCreateOrderBody.getOrder().getPay_method() != null) {
                                // The fusion step runs only when the order has an id, but the
                                // payment slots below are filled either way.
                                if (null != resultCreateOrderBody.getOrder().getId()) {
                                    FusionUtil.getInstance().fusionCreateOrderAction(resultCreateOrderBody.getOrder().getId(), view.getPayInfo());
                                }
                                List<ResultCreateOrderPaymentMethod> mList = resultCreateOrderBody.getOrder().getPay_method();
                                // Each method's slot is chosen by comparing its name with the
                                // names at indexes 0 to 3 in turn. The element at index i matches
                                // its own name at the latest, so these lookups stay inside the
                                // list. With duplicate names such as [A, B, A], the third entry
                                // matches index 0 again and clears the second logo set just
                                // before. A null name throws and is reported by the catch.
                                for (ResultCreateOrderPaymentMethod mWyPayMethod : mList) {
                                    // Slot one blanks the second and third logos, and the fourth
                                    // is blanked after the chain, so a single-method reply leaves
                                    // only the first logo set. Only logos are blanked: names, URLs
                                    // and types of unused slots keep earlier values, and any field
                                    // other than popup keeps its earlier value when the new one is
                                    // null.
                                    if (mWyPayMethod.getName().equals(mList.get(0).getName())) {
                                        if (mWyPayMethod.getLogo() != null) {
                                            SdkConfig.firstPayLogo = mWyPayMethod.getLogo();
                                        }
                                        if (mWyPayMethod.getName() != null) {
                                            SdkConfig.firstPayName = mWyPayMethod.getName();
                                        }
                                        if (mWyPayMethod.getOrder_url() != null) {
                                            SdkConfig.firstPayOrderUrl = mWyPayMethod.getOrder_url();
                                        }
                                        if (mWyPayMethod.getType() != null) {
                                            SdkConfig.firstPayType = mWyPayMethod.getType();
                                        }
                                        // Popup alone falls back to an empty string when absent,
                                        // so a filled slot never keeps an earlier order's popup.
                                        if (mWyPayMethod.getPopup() != null) {
                                            SdkConfig.firstPayPopup = mWyPayMethod.getPopup();
                                        } else {
                                            SdkConfig.firstPayPopup = "";
                                        }
                                        SdkConfig.secondPayLogo = "";
                                        SdkConfig.thirdPayLogo = "";
                                    } else if (mWyPayMethod.getName().equals(mList.get(1).getName())) {
                                        // Slot two blanks only the third logo; values already
                                        // written to slot one earlier in the loop stay as they
                                        // are.
                                        if (mWyPayMethod.getLogo() != null) {
                                            SdkConfig.secondPayLogo = mWyPayMethod.getLogo();
                                        }
                                        if (mWyPayMethod.getName() != null) {
                                            SdkConfig.secondPayName = mWyPayMethod.getName();
                                        }
                                        if (mWyPayMethod.getOrder_url() != null) {
                                            SdkConfig.secondPayOrderUrl = mWyPayMethod.getOrder_url();
                                        }
                                        if (mWyPayMethod.getType() != null) {
                                            SdkConfig.secondPayType = mWyPayMethod.getType();
                                        }
                                        if (mWyPayMethod.getPopup() != null) {
                                            SdkConfig.secondPayPopup = mWyPayMethod.getPopup();
                                        } else {
                                            SdkConfig.secondPayPopup = "";
                                        }
                                        SdkConfig.thirdPayLogo = "";
                                    } else if (mWyPayMethod.getName().equals(mList.get(2).getName())) {
                                        // Slot three blanks no other slot itself; only the shared
                                        // fourth-logo reset after the chain applies.
                                        if (mWyPayMethod.getLogo() != null) {
                                            SdkConfig.thirdPayLogo = mWyPayMethod.getLogo();
                                        }
                                        if (mWyPayMethod.getName() != null) {
                                            SdkConfig.thirdPayName = mWyPayMethod.getName();
                                        }
                                        if (mWyPayMethod.getOrder_url() != null) {
                                            SdkConfig.thirdPayOrderUrl = mWyPayMethod.getOrder_url();
                                        }
                                        if (mWyPayMethod.getType() != null) {
                                            SdkConfig.thirdPayType = mWyPayMethod.getType();
                                        }
                                        if (mWyPayMethod.getPopup() != null) {
                                            SdkConfig.thirdPayPopup = mWyPayMethod.getPopup();
                                        } else {
                                            SdkConfig.thirdPayPopup = "";
                                        }
                                    } else if (mWyPayMethod.getName().equals(mList.get(3).getName())) {
                                        if (mWyPayMethod.getLogo() != null) {
                                            SdkConfig.fourthPayLogo = mWyPayMethod.getLogo();
                                        }
                                        if (mWyPayMethod.getName() != null) {
                                            SdkConfig.fourthPayName = mWyPayMethod.getName();
                                        }
                                        if (mWyPayMethod.getOrder_url() != null) {
                                            SdkConfig.fourthPayOrderUrl = mWyPayMethod.getOrder_url();
                                        }
                                        if (mWyPayMethod.getType() != null) {
                                            SdkConfig.fourthPayType = mWyPayMethod.getType();
                                        }
                                        if (mWyPayMethod.getPopup() != null) {
                                            SdkConfig.fourthPayPopup = mWyPayMethod.getPopup();
                                        } else {
                                            SdkConfig.fourthPayPopup = "";
                                        }
                                        // continue skips the fourth-logo reset below, so the logo
                                        // just stored for slot four survives.
                                        continue;
                                    } else {
                                        // An entry matching none of the first four names can only
                                        // sit at index 4 or later, and it is ignored.
                                        continue;
                                    }
                                    // 仅前三种支付方式会清空第四种的logo
                                    SdkConfig.fourthPayLogo = "";
                                }
                                // The full reply is handed on only after the static slots are
                                // filled.
                                view.onOrderCreated(resultCreateOrderBody);
                            } else {
                                view.onOrderFailed(CommonUtils.getText(CommonUtils.getIdentifier("wy_pay_request_fail", "string")) + ",msg:resultCreateOrderBody.getOrder() is null");
                            }
                        } else {
                            // A non-ok status is logged as a warning, and its server message goes
                            // to the view unchanged.
                            LogUtils.logWarn(resultCreateOrderBody.getErrmsg());
                            view.onOrderFailed(resultCreateOrderBody.getErrmsg());
                        }
                    } else {
                        view.onOrderFailed(CommonUtils.getText(CommonUtils.getIdentifier("wy_pay_request_fail", "string")) + ",msg:resultCreateOrderBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onOrderFailed(CommonUtils.getText(CommonUtils.getIdentifier("wy_pay_request_fail", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Network failures get the network-error text plus the throwable's string, which
                // differs from the request-failure text used for bad replies.
                view.onOrderFailed(CommonUtils.getText(CommonUtils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
            }

        });
    }
}
