package com.lorlenix.sdk.user.order;

import com.lorlenix.sdk.base.BasePresenter;

/**
 * Presenter for order creation; adds nothing beyond BasePresenter.
 */
public interface OrderPresenter extends BasePresenter {

}
