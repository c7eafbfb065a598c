/*
 * Callbacks the presenter uses to show the order popup first or to go straight to the pay page.
 */
package com.lorlenix.sdk.user.order.local;

import com.lorlenix.sdk.base.BaseView;
import com.lorlenix.sdk.net.result.ResultOrderExtra.ResultOrderExtraPopup;

public interface LocalPayView extends BaseView<LocalPayPresenter> {
    /**
     * 显示订单附加弹窗
     */
    void showPopup(ResultOrderExtraPopup payPopup, String payType, String payUrl, String orderPopup);

    /**
     * 显示支付页面
     */
    void showPayPage(String payType, String payUrl, String orderPopup);
}
