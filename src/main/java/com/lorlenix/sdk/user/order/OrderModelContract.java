package com.lorlenix.sdk.user.order;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.WyPayInfo;

/**
 * Model side of order creation (implemented by OrderModel).
 */
public interface OrderModelContract {
    void createOrder(WyPayInfo payInfo, Observer<ResponseBody> observer);
}
