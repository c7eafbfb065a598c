/*
 * View contract for order creation: provides the pay info and receives either the created order
 * body or a failure message.
 */
package com.lorlenix.sdk.user.order;

import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.base.BaseView;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;

/**
 * Description: 创建订单
 */


public interface OrderView extends BaseView<OrderPresenter> {

    WyPayInfo getPayInfo();

    void onOrderCreated(ResultCreateOrderBody resultCreateOrderBody);

    void onOrderFailed(String msg);
}
