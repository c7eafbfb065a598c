/*
 * Contract for a presenter that fetches order extras before the pay page opens.
 */
package com.lorlenix.sdk.user.order.local;

import com.lorlenix.core.Startable;

public interface LocalPayPresenter extends Startable {

    /**
     * 请求订单附加参数接口
     */
    void fetchOrderExtra(String orderId, String payType, String payUrl, String orderPopup);
}
