/*
 * Groups three nested contracts: a Presenter that is started, a View that shows message text, and
 * a Model that creates an order from a WyPayInfo.
 */
package com.lorlenix.sdk.subscribe.MiniGame.dialog;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.sdk.base.BaseView;
import com.lorlenix.core.Startable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.WyPayInfo;

public interface MiniGame {
    interface Presenter extends Startable {
        @Override
        void start();
    }
    interface View extends BaseView {
        @Override
        void setPresenter(Object presenter);

        /**
         * 显示提示
         */
        void showMsg(String msg);

    }
    /**
     * createOrder returns nothing; the response body goes to the given Observer.
     */
    interface Model {
        /**
         * 创建订单
         * @param wyPayInfo
         */
        void createOrder(WyPayInfo wyPayInfo, Observer<ResponseBody> result);
    }
}
