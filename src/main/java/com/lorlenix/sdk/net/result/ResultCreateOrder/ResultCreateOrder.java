/*
 * Serializable holder of a created order. It carries the id, sign, raw amount and the two display
 * texts as Strings, plus the ResultCreateOrderPaymentMethod entries to offer, which are
 * Serializable too, so the whole order can be serialized as one graph.
 */
package com.lorlenix.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;
import java.util.List;

/**
 * Order of the create-order reply with its pay methods.
 */
public class ResultCreateOrder implements Serializable {
    private String id;
    private String sign;
    private String amount;
    private String amount_text;
    private String discount_text;
    /**
     * The element type is Serializable, but List is not, so serializing relies on the concrete
     * list class that was stored here.
     */
    private List<ResultCreateOrderPaymentMethod> pay_method;

    public String getId() {
        return id;
    }

    public String getSign() {
        return sign;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmount_text() {
        return amount_text;
    }

    public String getDiscount_text() {
        return discount_text;
    }

    public List<ResultCreateOrderPaymentMethod> getPay_method() {
        return pay_method;
    }
}
