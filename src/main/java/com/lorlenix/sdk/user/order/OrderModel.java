package com.lorlenix.sdk.user.order;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.utils.ApiClient;
import com.lorlenix.sdk.utils.RequestBuilder;

/**
 * Requests order creation from ApiClient with an empty first argument and the given pay info.
 */
public class OrderModel implements OrderModelContract {

    @Override
    public void createOrder(WyPayInfo payInfo, Observer<ResponseBody> observer) {
        ApiClient.getInstance().createOrder(
                RequestBuilder.getInstance().createOrderRequest("", payInfo), observer);
    }
}
