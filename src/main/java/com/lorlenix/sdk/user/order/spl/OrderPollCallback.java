/*
 * Turns each timer message into an order query. For what == 1 it calls the fragment's
 * queryOrderStatus with a new OrderPollListener, which reads this object's fragment and failLimit.
 * It returns true for every message.
 */
package com.lorlenix.sdk.user.order.spl;

import android.os.Handler;
import android.os.Message;

import com.lorlenix.io.reactivex.annotations.NonNull;

class OrderPollCallback implements Handler.Callback {
    final CheckPayStatusFragment fragment;
    final String orderId;
    final int failLimit;

    OrderPollCallback(CheckPayStatusFragment fragment, String orderId, int failLimit) {
        this.fragment = fragment;
        this.orderId = orderId;
        this.failLimit = failLimit;
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        if (message.what == 1) {
            fragment.queryOrderStatus(this.orderId, new OrderPollListener(this));
        }
        return true;

    }
}
