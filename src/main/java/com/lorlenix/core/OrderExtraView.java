/*
 * Gives the local-pay presenter a view that can show an order's details and an extra popup built
 * from a server reply.
 */
package com.lorlenix.core;

import com.lorlenix.sdk.base.BaseView;
import com.lorlenix.sdk.net.result.ResultOrderExtra.ResultOrderExtraPopup;
import com.lorlenix.sdk.user.order.local.LocalPayPresenter;

public interface OrderExtraView extends BaseView<LocalPayPresenter> {
    void showOrderDetail(String orderId, String orderNo, String amount);

    void showExtraPopup(ResultOrderExtraPopup popupData, String title, String content, String button);
}
