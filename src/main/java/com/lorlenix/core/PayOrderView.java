/*
 * Pay-order view contract paired with OrderPresenter through BaseView. It supplies the WyPayInfo
 * to order and receives the created order body and the pay result.
 */
package com.lorlenix.core;

import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.base.BaseView;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.sdk.user.order.OrderPresenter;

public interface PayOrderView extends BaseView<OrderPresenter> {
    void onOrderCreated(ResultCreateOrderBody body);

    void onPayResult(String result);

    WyPayInfo getPayInfo();

}
