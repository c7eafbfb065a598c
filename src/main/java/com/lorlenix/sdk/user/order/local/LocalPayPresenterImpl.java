/*
 * Requests order extras for the chosen payment method and decides how the view goes on. The
 * constructor registers this presenter with the view, so the view has no presenter until this
 * object is built. Only a response with status "ok" and a popup leads to showPopup. Every other
 * result, whether a null body, a non-ok status, a parsing exception or a network error, falls back
 * to showPayPage with the same type, URL and popup flag, so the payment still goes ahead.
 */
package com.lorlenix.sdk.user.order.local;

import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.net.result.ResultOrderExtra.ResultOrderExtraBody;
import com.lorlenix.core.FileLogger;

public class LocalPayPresenterImpl implements LocalPayPresenter {

    private LocalPayDataSource model;
    private LocalPayView view;
    public LocalPayPresenterImpl(LocalPayDataSource model,LocalPayView view){
        this.model = model;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void fetchOrderExtra(final String orderId, final String payType, final String payUrl, final String orderPopup) {
        model.requestOrderExtra(orderId, payType, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) { }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultOrderExtraBody orderExtraBody = getBody(ResultOrderExtraBody.class);
                    if (orderExtraBody != null) {
                        // A non-ok status is written to the log and the flow still goes on; a null
                        // status throws inside the try, and the catch then calls showPayPage.
                        if (orderExtraBody.getStatus().equals("ok")) {
                            if (orderExtraBody.getPopup() != null) {
                                view.showPopup(orderExtraBody.getPopup(), payType, payUrl, orderPopup);
                            } else {
                                view.showPayPage(payType, payUrl, orderPopup);
                            }
                        } else {
                            FileLogger.error(orderExtraBody.getErrmsg());
                            view.showPayPage(payType, payUrl, orderPopup);
                        }
                    } else {
                        view.showPayPage(payType, payUrl, orderPopup);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showPayPage(payType, payUrl, orderPopup);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showPayPage(payType, payUrl, orderPopup);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }
}
