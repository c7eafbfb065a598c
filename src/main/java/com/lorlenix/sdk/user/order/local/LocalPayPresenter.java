package com.lorlenix.sdk.user.order.local;

import com.lorlenix.sdk.base.BasePresenter;

/**
 * Fetches extra order data that can add a popup before paying.
 */
public interface LocalPayPresenter extends BasePresenter {

    /**
     * 请求订单附加参数接口
     */
    void fetchOrderExtra(String orderId, String payType, String payUrl, String orderPopup);
}
