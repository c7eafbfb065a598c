package com.lorlenix.sdk.user.order.local;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;

/**
 * Model side of the pay-method page (implemented by LocalPayModel).
 */
public interface LocalPayDataSource {
    void requestOrderExtra(String orderId, String payType, Observer<ResponseBody> responseBodyObserver);
}
