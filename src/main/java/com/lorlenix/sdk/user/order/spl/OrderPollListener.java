/*
 * Handles the result of one order query. A success marks the fragment as paid and finishes the
 * check at once.
 */
package com.lorlenix.sdk.user.order.spl;

import com.lorlenix.sdk.api.listener.CallBackListener;

class OrderPollListener implements CallBackListener<String> {
    final OrderPollCallback callback;
    OrderPollListener(OrderPollCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String msg) {
        this.callback.fragment.paySuccess = true;
        this.callback.fragment.finishCheck();
    }

    @Override
    public void onFail(String msg) {
        // Failures add to the static counter shared by all polls. With failLimit 2, the second
        // failure finishes the check and resets the counter to 0. Because the test is equality on
        // a counter that starts at 1 after the first failure, a limit below 1 is never reached.
        CheckPayStatusFragment.failCount++;
        if (CheckPayStatusFragment.failCount == callback.failLimit) {
            this.callback.fragment.finishCheck();
            CheckPayStatusFragment.failCount = 0;
        }
    }
}
