package com.lorlenix.core;

import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;

public interface PayOrderView extends BaseView<OrderPresenter> {
    void onOrderCreated(ResultCreateOrderBody body);

    void onPayResult(String result);

    WyPayInfo getPayInfo();

}
