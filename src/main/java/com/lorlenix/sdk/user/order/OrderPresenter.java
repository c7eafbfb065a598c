/*
 * Order presenter contract; it adds nothing beyond start from Startable.
 */
package com.lorlenix.sdk.user.order;

import com.lorlenix.core.Startable;

public interface OrderPresenter extends Startable {

}
