package com.lorlenix.sdk.user.order;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.core.BaseApi;
import com.lorlenix.core.RequestBuilder;

/**
 * Requests order creation from BaseApi with an empty first argument and the given pay info.
 */
public class OrderModel implements OrderModelContract {

    @Override
    public void createOrder(WyPayInfo payInfo, Observer<ResponseBody> observer) {
        BaseApi.getInstance().createOrder(
                RequestBuilder.getInstance().createOrder("", payInfo), observer);
    }
}
