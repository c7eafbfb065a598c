package com.lorlenix.sdk.user.order.local;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.utils.ApiClient;
import com.lorlenix.sdk.utils.RequestBuilder;

/**
 * Sends the order extra request; payUrl and orderPopup are not sent and stay with the caller.
 */
public class LocalPayModel implements LocalPayDataSource {

    /**
     * 请求订单附加参数接口
     */
    public void requestOrderExtra(String orderId,String payType,Observer<ResponseBody> responseBodyObserver){
        ApiClient.getInstance().orderExtra(RequestBuilder.getInstance().orderExtraRequest(orderId, payType), responseBodyObserver);
    }
}
