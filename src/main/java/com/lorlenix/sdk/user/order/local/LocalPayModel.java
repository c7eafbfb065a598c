/*
 * Sends the order-extra request for an order id and pay type through BaseApi, and passes the raw
 * response body to the given observer.
 */
package com.lorlenix.sdk.user.order.local;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.core.BaseApi;
import com.lorlenix.core.RequestBuilder;

public class LocalPayModel implements LocalPayDataSource {

    /**
     * 请求订单附加参数接口
     */
    public void requestOrderExtra(String orderId,String payType,Observer<ResponseBody> responseBodyObserver){
        BaseApi.getInstance().queryOrderExtra(RequestBuilder.getInstance().orderExtra(orderId, payType), responseBodyObserver);
    }
}
