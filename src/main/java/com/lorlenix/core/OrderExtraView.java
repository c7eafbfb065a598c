package com.lorlenix.core;

import com.lorlenix.sdk.net.result.ResultOrderExtra.ResultOrderExtraPopup;

public interface OrderExtraView extends BaseView<OrderExtraPresenter> {
    void showOrderDetail(String orderId, String orderNo, String amount);

    void showExtraPopup(ResultOrderExtraPopup popupData, String title, String content, String button);
}
