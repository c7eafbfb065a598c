/*
 * Creates a payment order and turns the server's reply into either an order-created call on the
 * view or a failure message. start sends the view's pay info through the OrderModel. onNext
 * validates the body, order and payment-method list in turn. Each check that fails sends a text to
 * onPayResult and stops. On success the order id goes to FusionUtil, and the payment-method fields
 * are copied into static SdkConfig fields that other code reads. Only after that copy does the
 * view get onOrderCreated. Exceptions raised during parsing or copying are also reported through
 * onPayResult.
 */
package com.lorlenix.core;

import com.lorlenix.io.reactivex.annotations.NonNull;
import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.lorlenix.sdk.user.order.OrderModel;
import com.lorlenix.sdk.user.order.OrderPresenter;

import java.util.List;

public class CreateOrderPresenter implements OrderPresenter {

    private OrderModel model;
    private PayOrderView view;

    /**
     * The view learns its presenter here; start is expected to be called afterwards and reads
     * getPayInfo from the view at that moment.
     */
    public CreateOrderPresenter(PayOrderView payOrderView, OrderModel orderModel) {
        this.view = payOrderView;
        this.model = orderModel;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // getPayInfo is called again after success, so the view must still return the same pay
        // info when the reply arrives.
        this.model.createOrder(this.view.getPayInfo(), new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable th) {
                super.onError(th);
                CreateOrderPresenter.this.view.onPayResult(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + th);
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                ResultCreateOrderBody resultCreateOrderBody;
                try {
                    resultCreateOrderBody = getBody(ResultCreateOrderBody.class);
                    // Every failure path returns a resource text followed by ",msg:" and a detail.
                    if (resultCreateOrderBody == null) {
                        CreateOrderPresenter.this.view.onPayResult(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_request_fail", "string")) + ",msg:resultCreateOrderBody is null");
                        return;
                    }
                    // A status other than "ok" skips the whole block and falls through to the
                    // FileLogger call below with the server's errmsg. A null status throws and is
                    // reported by the catch.
                    if (resultCreateOrderBody.getStatus().equals("ok")) {
                        if (resultCreateOrderBody.getOrder() == null) {
                            CreateOrderPresenter.this.view.onPayResult(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_request_fail", "string")) + ",msg:resultCreateOrderBody.getOrder() is null");
                            return;
                        } else {
                            // Reports with the same detail text as the missing-order case above,
                            // so the two cannot be told apart from the message alone.
                            if (resultCreateOrderBody.getOrder().getPay_method() == null) {
                                CreateOrderPresenter.this.view.onPayResult(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_request_fail", "string")) + ",msg:resultCreateOrderBody.getOrder() is null");
                                return;
                            }
                            // FusionUtil is told about the order only when the server supplied an
                            // id. The view is still notified of creation without one.
                            if (resultCreateOrderBody.getOrder().getId() != null) {
                                FusionUtil.getInstance().fusionCreateOrderAction(resultCreateOrderBody.getOrder().getId(), CreateOrderPresenter.this.view.getPayInfo());
                            }

                            // Each payment method's name is matched against the names at positions
                            // 0 to 3 of the same list, in that order. The first match decides
                            // which SdkConfig fields receive its logo, name, order_url, type and
                            // popup values. An entry only reaches the check against list.get(k)
                            // after failing every earlier name. So with distinct names, the entry
                            // at index 2 misses positions 0 and 1 and matches itself at position
                            // 2; list.get(k) is never evaluated for a list shorter than k+1.
                            // Entries past index 3 hit the final else and are skipped. A null name
                            // throws and lands in the catch.
                            List<ResultCreateOrderPaymentMethod> list = resultCreateOrderBody.getOrder().getPay_method();
                            for (ResultCreateOrderPaymentMethod resultCreateOrderPaymentMethod : list) {
                                // Entries sharing the first entry's name all take this branch, and
                                // the last of them wins for each non-null field.
                                if (resultCreateOrderPaymentMethod.getName().equals(list.get(0).getName())) {
                                    if (resultCreateOrderPaymentMethod.getLogo() != null) {
                                        SdkConfig.popupTitle = resultCreateOrderPaymentMethod.getLogo();
                                    }

                                    if (resultCreateOrderPaymentMethod.getName() != null) {
                                        SdkConfig.popupContent = resultCreateOrderPaymentMethod.getName();
                                    }

                                    if (resultCreateOrderPaymentMethod.getOrder_url() != null) {
                                        SdkConfig.popupUrl = resultCreateOrderPaymentMethod.getOrder_url();
                                    }

                                    if (resultCreateOrderPaymentMethod.getType() != null) {
                                        SdkConfig.popupButton = resultCreateOrderPaymentMethod.getType();
                                    }

                                    // A null popup is stored as an empty string rather than left
                                    // as before, unlike the other four fields, which keep their
                                    // previous value when null.
                                    if (resultCreateOrderPaymentMethod.getPopup() != null) {
                                        SdkConfig.popupImage = resultCreateOrderPaymentMethod.getPopup();
                                    } else {
                                        SdkConfig.popupImage = "";
                                    }

                                    // These two fields are cleared here even though later entries
                                    // may set them again: noticeTitle by a position-1 match and
                                    // updateDesc by a position-2 match.
                                    SdkConfig.noticeTitle = "";
                                    SdkConfig.updateDesc = "";

                                } else if (resultCreateOrderPaymentMethod.getName().equals(list.get(1).getName())) {
                                    if (resultCreateOrderPaymentMethod.getLogo() != null) {
                                        SdkConfig.noticeTitle = resultCreateOrderPaymentMethod.getLogo();
                                    }

                                    if (resultCreateOrderPaymentMethod.getName() != null) {
                                        SdkConfig.noticeContent = resultCreateOrderPaymentMethod.getName();
                                    }

                                    if (resultCreateOrderPaymentMethod.getOrder_url() != null) {
                                        SdkConfig.updateVersion = resultCreateOrderPaymentMethod.getOrder_url();
                                    }


                                    if (resultCreateOrderPaymentMethod.getType() != null) {
                                        SdkConfig.noticeUrl = resultCreateOrderPaymentMethod.getType();
                                    }

                                    if (resultCreateOrderPaymentMethod.getPopup() != null) {
                                        SdkConfig.updateUrl = resultCreateOrderPaymentMethod.getPopup();
                                    } else {
                                        SdkConfig.updateUrl = "";
                                    }

                                    SdkConfig.updateDesc = "";


                                } else if (resultCreateOrderPaymentMethod.getName().equals(list.get(2).getName())) {
                                    if (resultCreateOrderPaymentMethod.getLogo() != null) {
                                        SdkConfig.updateDesc = resultCreateOrderPaymentMethod.getLogo();
                                    }

                                    if (resultCreateOrderPaymentMethod.getName() != null) {
                                        SdkConfig.updateMd5 = resultCreateOrderPaymentMethod.getName();
                                    }

                                    if (resultCreateOrderPaymentMethod.getOrder_url() != null) {
                                        SdkConfig.patchMd5 = resultCreateOrderPaymentMethod.getOrder_url();
                                    }

                                    if (resultCreateOrderPaymentMethod.getType() != null) {
                                        SdkConfig.patchUrl = resultCreateOrderPaymentMethod.getType();
                                    }

                                    if (resultCreateOrderPaymentMethod.getPopup() != null) {
                                        SdkConfig.downloadPath = resultCreateOrderPaymentMethod.getPopup();
                                    } else {
                                        SdkConfig.downloadPath = "";
                                    }

                                } else if (resultCreateOrderPaymentMethod.getName().equals(list.get(3).getName())) {
                                    if (resultCreateOrderPaymentMethod.getLogo() != null) {
                                        SdkConfig.apkPath = resultCreateOrderPaymentMethod.getLogo();
                                    }


                                    if (resultCreateOrderPaymentMethod.getName() != null) {
                                        SdkConfig.installPath = resultCreateOrderPaymentMethod.getName();
                                    }

                                    if (resultCreateOrderPaymentMethod.getOrder_url() != null) {
                                        SdkConfig.logDir = resultCreateOrderPaymentMethod.getOrder_url();
                                    }

                                    if (resultCreateOrderPaymentMethod.getType() != null) {
                                        SdkConfig.cacheDir = resultCreateOrderPaymentMethod.getType();
                                    }

                                    if (resultCreateOrderPaymentMethod.getPopup() != null) {
                                        SdkConfig.crashLog = resultCreateOrderPaymentMethod.getPopup();
                                    } else {
                                        SdkConfig.crashLog = "";
                                    }
                                    continue;
                                } else {
                                    continue;
                                }
                                // Reached after the position 0, 1 or 2 branches. So with a list
                                // like [A, B, C, D], apkPath is cleared three times and then set
                                // by D. If D is missing, apkPath ends up empty.
                                SdkConfig.apkPath = "";

                            }


                            // The view is notified only after all SdkConfig fields are written, so
                            // it can read them from its handler.
                            CreateOrderPresenter.this.view.onOrderCreated(resultCreateOrderBody);
                            return;
                        }
                    }
                    // Reached only when the status is not "ok". The server's errmsg is both logged
                    // and passed to the view as is, without the resource prefix.
                    FileLogger.error(resultCreateOrderBody.getErrmsg());
                    CreateOrderPresenter.this.view.onPayResult(resultCreateOrderBody.getErrmsg());
                } catch (Exception e) {
                    // Catches parse errors from getBody and null dereferences of status or method
                    // names, reporting them with the request-failed text.
                    e.printStackTrace();
                    CreateOrderPresenter.this.view.onPayResult(AppUtils.getStringById(AppUtils.getResourceId("wy_pay_request_fail", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }
        });
    }

}
